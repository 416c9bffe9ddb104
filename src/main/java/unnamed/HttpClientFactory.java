/*
 * Lazily creates one shared factory under a class lock. Each createClient call builds a new OkHttp
 * client with connection retries enabled.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientFactory {

    public static HttpClientFactory instance;

    public synchronized static HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }


    public OkHttpClient createClient(int timeout) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeout, TimeUnit.SECONDS);
        // Integer halving: a timeout of 30 gives 15-second read and write limits, while a timeout
        // of 1 gives 0, which OkHttp treats as no limit.
        builder.readTimeout(timeout / 2, TimeUnit.SECONDS);
        builder.writeTimeout(timeout / 2, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        return builder.build();
    }
}
