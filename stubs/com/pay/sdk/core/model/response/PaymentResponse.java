// Stand-in for the payment SDK's PaymentResponse (com.pay.sdk.core.model.response.PaymentResponse): the
// payment object at the payment address ("succeeded" paid, "failed" failed, anything else still pending).
package com.pay.sdk.core.model.response;

public class PaymentResponse extends BaseResponse {
    public String status;
}
