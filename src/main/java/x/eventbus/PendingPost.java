/*
 * Pools pending-post nodes so that each event does not need a new allocation. obtain reuses the
 * last pooled node or creates a new one. recycle clears a node's references and returns it to the
 * pool, which is capped at 10000 entries. The next field links nodes inside PendingPostQueue.
 */
package x.eventbus;

import java.util.ArrayList;
import java.util.List;

public final class PendingPost {
    public final static List<PendingPost> pool = new ArrayList<PendingPost>();

    public Object event;
    public Subscription subscription;
    public PendingPost next;

    public PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    public static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        return new PendingPost(event, subscription);
    }

    /**
     * Clearing event and subscription keeps a pooled node from holding events alive. A node must
     * not be used after it is recycled.
     */
    public static void recycle(PendingPost pendingPost) {
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            // Don't let the pool grow indefinitely
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }

}
