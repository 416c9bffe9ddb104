// Stand-in for the payment SDK's poller interface (unnamed.Pollable): starts polling a payment.
package unnamed;

public interface Pollable {
    void startPolling();
}
