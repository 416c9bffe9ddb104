/*
 * Polls a payment's status URL until it reports a final outcome or a time limit runs out, then
 * reports a single result to the pay listener. startPolling runs a CountDownTimer, and each tick
 * issues an asynchronous request through requestStatus. The responses come back on the Looper
 * thread through BaseCallback and may call finish. resultCode stays 0 while polling; the first
 * outcome sets it to 1 (succeeded) or 2 (failed or still processing), and finish ignores every
 * call after that.
 */
package unnamed;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.Map;

import app.update.PayPresenter;
import com.pay.sdk.core.PayListener;
import com.pay.sdk.core.Strings;
import com.pay.sdk.core.model.PayOrder;
import com.pay.sdk.core.model.PayResult;
import com.pay.sdk.core.model.request.RequestParams;
import com.pay.sdk.core.model.response.PaymentResponse;
import manager.PayManager;
import okhttp3.Call;
import okhttp3.Request;

public class PaymentPoller implements Pollable {

    /**
     * Holds the most recent in-flight query. Each tick replaces it, so finish cancels only the
     * latest one.
     */
    public Call call;
    public CountDownTimer countDownTimer;
    public Activity activity;
    public PayOrder callback;
    public PayListener bridge;
    public int resultCode;

    public PaymentPoller(Activity activity, PayOrder callback) {
        this.activity = activity;
        this.callback = callback;
        this.bridge = PayManager.payListener;
    }

    public void startPolling() {
        this.resultCode = 0;
        final String paymentId = this.callback.paymentUrl;
        if (TextUtils.isEmpty(paymentId)) {
            this.finish("0002", this.activity.getString(Strings.processing), 2);
            return;
        }

        // Clamps the limit to 1–120 seconds, so 0, -5 or 300 all become 120. At 3-second ticks
        // that gives about 40 queries.
        int timeout = PayManager.pollTimeout;
        if (timeout <= 0 || timeout > 120) {
            timeout = 120;
        }

        // 每 3 秒查询一次交易状态，超时仍未结束时按处理中返回
        this.countDownTimer = new CountDownTimer(timeout * 1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // CountDownTimer calls onTick right after start, so the first query goes out at
                // once rather than after 3 seconds.
                requestStatus(paymentId);
            }

            @Override
            public void onFinish() {
                if (resultCode != 0) {
                    return;
                }
                finish("0002", activity.getString(Strings.processing), 2);
            }
        };
        this.countDownTimer.start();
    }

    public final void finish(String errCode, String errMsg, int resultCode) {
        if (this.resultCode != 0) {
            return;
        }

        this.resultCode = resultCode;
        // Cancelling the query and the timer stops further ticks. A cancelled call reports a
        // failure, which onFailed ignores, and any late response hits the resultCode guard.
        if (this.call != null && !this.call.isCanceled()) {
            this.call.cancel();
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }

        if (this.bridge == null) {
            return;
        }
        // The listener must be a PayPresenter, because the result is delivered through that cast.
        PayResult result = new PayResult();
        result.code = errCode;
        result.msg = errMsg;
        String orderNo = this.callback.orderNo;
        String payAmount = this.callback.payAmount;
        String payChannel = this.callback.payChannel;
        // 结果回调
        ((PayPresenter) this.bridge).onPayResult(result);
    }

    public void requestStatus(String paymentUrl) {

        HttpRequest.RequestBuilder builder = new HttpRequest.RequestBuilder();
        builder.url = paymentUrl;
        builder.callback = new BaseCallback<PaymentResponse>() {
            @Override
            public void onSuccess(PaymentResponse response) {
                // Any other status, such as a pending one, leaves the timer running, so the next
                // tick queries again.
                if ("succeeded".equals(response.status)) {
                    finish("0000", activity.getString(Strings.success), 1);
                }
            }

            @Override
            public void onFailed(String message) {
                // 请求失败时不结束，继续轮询
            }

            @Override
            public void onError(PaymentResponse response) {
                // An error response ends polling only when its status is failed, and the server's
                // message becomes the result text.
                if ("failed".equals(response.status)) {
                    finish("0001", response.message, 2);
                }
            }
        };
        int timeout = builder.timeout;
        // A timeout of 0, a negative value or one above 60 becomes 30 seconds. The factory turns
        // that into a 30-second connect limit and 15-second read and write limits.
        if (timeout <= 0 || timeout > 60) {
            builder.timeout = 30;
        }
        builder.client = HttpClientFactory.getInstance().createClient(builder.timeout);
        Call call = null;
        HttpRequest request = new HttpRequest(builder);
        // The do-while(false) block lets a break skip sending; in that case call stays null and
        // this.call becomes null.
        do {
            if (request.callback == null) {
                Log.w("adapay_log", "networkCallback can't be null!");
                break;
            }
            if (TextUtils.isEmpty(request.url)) {
                Log.w("adapay_log", "url can not be empty!");
                break;
            }
            if (request.params == null) {
                request.params = new RequestParams();
            }
            Request httpRequest = null;

            Map<String, String> requestParams = request.params.toMap();
            switch ("GET") {
                case "POST":
                    httpRequest = request.buildRequest(requestParams);
                    break;
                case "GET":
                    // Each parameter is UTF-8 URL-encoded and appended as key=value&, so key k
                    // with value a b gives url?k=a+b&. With no parameters, the URL only gains a
                    // trailing question mark.
                    StringBuilder urlParam = new StringBuilder(request.url);
                    urlParam.append("?");
                    for (Map.Entry<String, String> entry : requestParams.entrySet()) {
                        String encProStr = "";
                        try {
                            String utf8 = "utf-8";
                            String origProStr = entry.getValue();
                            encProStr = URLEncoder.encode(origProStr, utf8);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        urlParam.append(entry.getKey()).append("=")
                                .append(encProStr).append("&");
                    }

                    Request.Builder getBuilder = new Request.Builder();
                    getBuilder.url(urlParam.toString());
                    getBuilder.addHeader("charset", "UTF-8");
                    getBuilder.get();

                    httpRequest = getBuilder.build();
                    break;
                default:
                    httpRequest = request.buildRequest(requestParams);
                    break;
            }

            call = request.client.newCall(httpRequest);
            call.enqueue(new ResponseHandler(request));
        } while (false);

        this.call = call;
    }
}
