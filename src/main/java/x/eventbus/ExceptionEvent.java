/*
 * An event type that holds no state; its constructor keeps neither of its arguments.
 */
package x.eventbus;

public final class ExceptionEvent {

    public ExceptionEvent(EventBus eventBus, Object event) {
    }

}
