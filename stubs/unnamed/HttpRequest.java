// Stand-in for the payment SDK's HttpRequest (unnamed.HttpRequest): the address, parameters, callback and
// client of one request to the payment address, and the POST form request built from them.
package unnamed;

import com.pay.sdk.core.model.request.RequestParams;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class HttpRequest {
    public String url;
    public BaseCallback callback;
    public RequestParams params;
    public OkHttpClient client;
    public int timeout;

    public HttpRequest(RequestBuilder builder) {
        this.url = builder.url;
        this.callback = builder.callback;
        this.params = builder.params;
        this.client = builder.client;
        this.timeout = builder.timeout;
    }

    /** A POST of the parameters as a form to the address. */
    public Request buildRequest(Map<String, String> requestParams) {
        FormBody.Builder form = new FormBody.Builder();
        if (requestParams != null) {
            for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new Request.Builder()
                .url(url)
                .addHeader("charset", "UTF-8")
                .post(form.build())
                .build();
    }

    public static class RequestBuilder {
        public String url;
        public BaseCallback callback;
        public RequestParams params;
        public int timeout;
        public OkHttpClient client;
    }
}
