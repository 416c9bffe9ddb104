/*
 * Pairs one subscriber object with one of its handler methods, holding the event type, thread mode
 * and priority fixed at construction. The volatile active flag starts true, and a change made on
 * one thread is seen by any other thread that reads it.
 */
package x.eventbus;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

/**
 * One @Subscribe method of one registered subscriber. active turns false on unregister, so posts
 * still queued for it are dropped.
 */
public final class Subscription {
    public final Object subscriber;
    public final Method method;
    public final Class<?> eventType;
    public final ThreadMode threadMode;
    public final int priority;
    public volatile boolean active;

    public Subscription(Object subscriber, Method method, Class<?> eventType, ThreadMode threadMode, int priority) {
        this.subscriber = subscriber;
        this.method = method;
        this.eventType = eventType;
        this.threadMode = threadMode;
        this.priority = priority;
        this.active = true;
    }

    @Override
    public boolean equals(Object other) {
        // Two subscriptions match only when they hold the very same subscriber instance (identity,
        // not equals) and equal Method objects.
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            return subscriber == otherSubscription.subscriber && method.equals(otherSubscription.method);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals, since an identical subscriber and equal methods give the same sum;
        // overflow in the sum just wraps.
        return subscriber.hashCode() + method.hashCode();
    }
}
