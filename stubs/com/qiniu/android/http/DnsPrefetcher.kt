// Stand-in for the Qiniu upload SDK's DnsPrefetcher: resolves the upload host ahead of the
// upload and keeps the addresses for ten minutes.
package com.qiniu.android.http

import com.qiniu.android.storage.Configuration
import java.net.InetAddress
import java.net.URI

object DnsPrefetcher {
    private const val TTL_MILLIS = 10 * 60 * 1000L
    private val cache = HashMap<String, Pair<List<InetAddress>, Long>>()

    /** True when the upload host has no fresh cached addresses. */
    @JvmStatic
    fun checkRePrefetchDns(token: String?, config: Configuration): Boolean {
        if (token.isNullOrEmpty()) return false
        val host = host(config) ?: return false
        synchronized(cache) {
            val entry = cache[host] ?: return true
            return System.currentTimeMillis() - entry.second > TTL_MILLIS
        }
    }

    /** Resolves the upload host of [config] and caches its addresses. */
    @JvmStatic
    fun prefetch(config: Configuration) {
        val host = host(config) ?: return
        try {
            val addresses = InetAddress.getAllByName(host).toList()
            synchronized(cache) { cache[host] = Pair(addresses, System.currentTimeMillis()) }
        } catch (e: Exception) {
            // unresolvable: the upload itself will report it
        }
    }

    /** The cached addresses of [host], empty when none. */
    @JvmStatic
    fun addresses(host: String): List<InetAddress> = synchronized(cache) { cache[host]?.first ?: emptyList() }

    private fun host(config: Configuration): String? = try {
        URI(config.uploadUrl()).host
    } catch (e: Exception) {
        null
    }
}
