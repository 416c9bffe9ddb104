// Stand-in for the payment SDK's PayListener (com.pay.sdk.core.PayListener): told the result of a payment.
package com.pay.sdk.core;

import com.pay.sdk.core.model.PayResult;

public interface PayListener {
    void onPayResult(PayResult result);
}
