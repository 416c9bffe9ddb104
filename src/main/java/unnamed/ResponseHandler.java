/*
 * Turns an OkHttp response into one of the callback's three message types. fastjson parses the
 * body into the callback's type argument. That result is posted as success (code 0) on HTTP 200
 * and as error (code 2) on any other status. An empty body, a parse failure or a transport failure
 * is posted as failed (code 1) with a message.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;

import com.pay.sdk.core.model.response.BaseResponse;
import com.alibaba.fastjson.JSON;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseHandler implements Callback {

    public final HttpRequest request;
    public ResponseHandler(HttpRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() == null) {
            request.callback.postMessage(1, "返回信息为空");
            return;
        }

        BaseCallback thiz = request.callback;
        // The target class comes from the callback's generic superclass, so the callback must be a
        // subclass that names a concrete type. For example, new BaseCallback<PaymentResponse>() {}
        // yields PaymentResponse.class.
        ParameterizedType genericSuperclass = (ParameterizedType) thiz.getClass().getGenericSuperclass();
        if (genericSuperclass == null) {
            thiz.postMessage(2, "数据解析错误");
            return;
        }
        Type[] types = genericSuperclass.getActualTypeArguments();
        Class clazz = (Class) types[0];
        BaseResponse sdkResult;
        try {
            ResponseBody body = response.body();
            if (body != null) {
                sdkResult = (BaseResponse) JSON.parseObject(body.string(), clazz);
            } else {
                thiz.postMessage(1, "返回数据为空");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            thiz.postMessage(1, "数据解析错误");
            return;
        }

        if (sdkResult == null) {
            thiz.postMessage(1, "返回内容为空");
            return;
        } else {
            if (HttpURLConnection.HTTP_OK == response.code()) {
                thiz.postMessage(0, sdkResult);
            } else {
                thiz.postMessage(2, sdkResult);
            }
        }
    }

    @Override
    public void onFailure(Call call, IOException exp) {
        request.callback.postMessage(1, exp.getMessage());

    }
}
