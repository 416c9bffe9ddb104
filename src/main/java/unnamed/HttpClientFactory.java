package unnamed;

import java.util.concurrent.TimeUnit;

import v.z;

public class HttpClientFactory {

    public static HttpClientFactory instance;

    /**
     * The instance is created lazily on first use and then shared. The method is synchronized so
     * two threads cannot each create one.
     */
    public synchronized static HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }


    /**
     * The first setting gets the full timeout in seconds and the next two get half, rounded down:
     * 30 gives 30, 15, 15.
     */
    public z createClient(int timeout) {
        z.a builder = new z.a();
        builder.a(timeout, TimeUnit.SECONDS);
        builder.b(timeout / 2, TimeUnit.SECONDS);
        builder.c(timeout / 2, TimeUnit.SECONDS);
        builder.f = true;
        z client = new z(builder);
        return client;
    }
}
