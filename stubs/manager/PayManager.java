// Stand-in for the payment SDK's PayManager (manager.PayManager): the one current pay listener, the request
// code, the poll timeout (seconds) and the failure report. It never reports a payment paid itself: only
// the payment address (polled by unnamed.PaymentPoller) can say so.
package manager;

import com.pay.sdk.core.PayListener;
import com.pay.sdk.core.model.PayResult;

public final class PayManager {
    public static PayListener payListener;
    public static int requestCode;
    public static int pollTimeout = 120;

    private PayManager() {
    }

    /** Reports a failed payment (code and message) to the listener. */
    public static void fail(String code, String msg, PayListener listener) {
        if (listener == null) {
            return;
        }
        listener.onPayResult(new PayResult(code, msg));
    }
}
