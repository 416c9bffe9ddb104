// Stand-in for the Qiniu upload SDK's Configuration (built from its Builder): timeouts, the
// HTTP client, the upload address (the backend stand-in's upload store, through ApiClient.resolve) and the
// zone that runs an upload once its host is known.
package com.qiniu.android.storage

import app.net.ApiClient
import okhttp3.OkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class Configuration(builder: Builder, @Suppress("UNUSED_PARAMETER") unused: Any?) {

    class Builder {
        @JvmField var connectTimeout: Int = 10
        @JvmField var responseTimeout: Int = 60
        @JvmField var uploadUrl: String = "https://api.example/great/upload"
    }

    @JvmField val connectTimeout: Int = builder.connectTimeout
    @JvmField val responseTimeout: Int = builder.responseTimeout
    private val uploadUrl: String = builder.uploadUrl

    @JvmField val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        .readTimeout(responseTimeout.toLong(), TimeUnit.SECONDS)
        .writeTimeout(responseTimeout.toLong(), TimeUnit.SECONDS)
        .build()

    /** the zone: where uploads of a token go */
    @JvmField val zone: Zone = Zone()

    /** The upload store's address, resolved at call time (the backend setting may change). */
    fun uploadUrl(): String = ApiClient.resolve(uploadUrl)

    /** Zone: preQuery runs the upload handler in the background once the host is known. */
    class Zone {
        fun preQuery(token: String?, handler: Runnable) {
            EXECUTOR.execute(handler)
        }
    }

    companion object {
        private val EXECUTOR: ExecutorService = Executors.newCachedThreadPool()
    }
}
