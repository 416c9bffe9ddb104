/*
 * A first-in, first-out queue of pending posts linked through their next fields, with every method
 * synchronized on the queue. enqueue wakes any thread blocked in the timed poll.
 */
package x.eventbus;

public final class PendingPostQueue {

    public PendingPost head;
    public PendingPost tail;

    public synchronized void enqueue(PendingPost pendingPost) {
        if (pendingPost == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = pendingPost;
            tail = pendingPost;
        } else if (head == null) {
            head = tail = pendingPost;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    public synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    public synchronized PendingPost poll(int maxMillisToWait) throws InterruptedException {
        if (head == null) {
            // Waits only once, so this can return null after the timeout or a spurious wakeup. A
            // wait of 0 blocks until an enqueue notifies.
            wait(maxMillisToWait);
        }
        return poll();
    }

}
