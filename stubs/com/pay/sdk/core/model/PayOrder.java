// Stand-in for the payment SDK's PayOrder (com.pay.sdk.core.model.PayOrder): the order the backend created,
// parsed from its pay info, with the payment address to poll.
package com.pay.sdk.core.model;

public class PayOrder {
    /** "succeeded" when the order was created */
    public String status;
    public String message;
    /** the pay route, e.g. "alipay_qr" */
    public String payType;
    /** the address whose payment object tells whether the order is paid */
    public String paymentUrl;
    public String orderNo;
    public String payAmount;
    public String payChannel;
}
