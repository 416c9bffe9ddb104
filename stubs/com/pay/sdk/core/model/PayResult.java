// Stand-in for the payment SDK's PayResult (com.pay.sdk.core.model.PayResult): a result code ("0000" paid,
// "0001" failed, "0002" still processing, "0020" bad parameters) and its message.
package com.pay.sdk.core.model;

public class PayResult {
    public String code;
    public String msg;

    public PayResult() {
    }

    public PayResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
