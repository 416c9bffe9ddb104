/*
 * Delivers network results to a callback on the Looper thread that created it. Worker code calls
 * postMessage with a type code, and the nested Handler turns code 0, 1 or 2 into onSuccess,
 * onFailed or onError. The handler holds the callback only weakly, so once the callback is
 * collected its messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import com.pay.sdk.core.model.response.BaseResponse;

public abstract class BaseCallback<T extends BaseResponse> implements ResponseCallback<T> {


    public static class CallbackHandler<T extends BaseResponse> extends Handler {

        public WeakReference<BaseCallback<T>> callbackRef;

        public CallbackHandler(BaseCallback callback) {
            this.callbackRef = new WeakReference<BaseCallback<T>>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseCallback<T> callback = callbackRef.get();
            if (callback == null)
                return;
            // Codes other than 0, 1 and 2 are ignored. Code 1 must carry a String, and codes 0 and
            // 2 must carry a response of type T, or the cast throws.
            switch (msg.what) {
                case 0:
                    callback.onSuccess((T) msg.obj);
                    break;
                case 1:
                    callback.onFailed((String) msg.obj);
                    break;
                case 2:
                    callback.onError((T) msg.obj);
                    break;
            }
        }
    }


    public Handler handler;

    public BaseCallback() {
        // The no-argument Handler constructor binds to the current thread's Looper, so a
        // BaseCallback must be created on a thread that has one.
        handler = new CallbackHandler(this);
    }

    public final void postMessage(int type, Object paramObject) {
        Message localMessage = new Message();
        localMessage.what = type;
        localMessage.obj = paramObject;
        this.handler.sendMessage(localMessage);
    }

}
