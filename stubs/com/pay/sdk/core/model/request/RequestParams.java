// Stand-in for the payment SDK's RequestParams (com.pay.sdk.core.model.request.RequestParams): the
// parameters of a request to the payment address.
package com.pay.sdk.core.model.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Map<String, String> toMap() {
        return new LinkedHashMap<>(params);
    }
}
