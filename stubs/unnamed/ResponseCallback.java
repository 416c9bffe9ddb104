// Stand-in for the payment SDK's network callback (unnamed.ResponseCallback): success with the reply,
// failure with a message, error with the reply.
package unnamed;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailed(String message);

    void onError(T response);
}
