package x.eventbus;

/**
 * Thrown when EventBus cannot register a subscriber or deliver a post.
 */
public class EventBusException extends RuntimeException {

    public EventBusException(String detailMessage) {
        super(detailMessage);
    }

    public EventBusException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
