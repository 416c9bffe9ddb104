// Stand-in for the payment SDK's BaseResponse (com.pay.sdk.core.model.response.BaseResponse): the base of
// the payment address's replies.
package com.pay.sdk.core.model.response;

public class BaseResponse {
    public String message;
}
