/*
 * Delivers posted events on the thread of a given Looper by draining the queue inside
 * handleMessage. handlerActive means a message is already pending or running, so enqueue sends at
 * most one message per drain. The drain clears the flag only after a locked re-check finds the
 * queue empty.
 */
package x.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public final class HandlerPoster extends Handler {
    public final PendingPostQueue queue;
    public final int maxMillis;
    public final EventBus eventBus;
    public boolean handlerActive;

    public HandlerPoster(EventBus eventBus, Looper looper, int maxMillis) {
        super(looper);
        this.eventBus = eventBus;
        this.maxMillis = maxMillis;
        this.queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = PendingPost.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingPost);
            if (!handlerActive) {
                handlerActive = true;
                if (!sendMessage(obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                PendingPost pendingPost = queue.poll();
                if (pendingPost == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingPost = queue.poll();
                        if (pendingPost == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                eventBus.invokeSubscriber(pendingPost);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // The drain yields the Looper once it has run for maxMillis. With maxMillis 10 and
                // three posts of 4 ms each, the check passes at 8 ms and fires at 12 ms. The drain
                // then reposts itself, and the finally block keeps handlerActive true.
                if (timeInMethod >= maxMillis) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // If a subscriber throws, rescheduled is still false, so the flag is cleared and the
            // next enqueue sends a fresh message.
            handlerActive = rescheduled;
        }
    }
}
