// Stand-in for the Qiniu upload SDK's DnsPrefetcher (c.p.a.c.j_2): resolves the upload host ahead of the
// upload and keeps the addresses for ten minutes.
package c.p.a.c

import c.p.a.d.b
import java.net.InetAddress
import java.net.URI

object j_2 {
    private const val TTL_MILLIS = 10 * 60 * 1000L
    private val cache = HashMap<String, Pair<List<InetAddress>, Long>>()

    /** checkRePrefetchDns(token, config): true when the upload host has no fresh cached addresses. */
    @JvmStatic
    fun a(token: String?, config: b): Boolean {
        if (token.isNullOrEmpty()) return false
        val host = host(config) ?: return false
        synchronized(cache) {
            val entry = cache[host] ?: return true
            return System.currentTimeMillis() - entry.second > TTL_MILLIS
        }
    }

    /** Resolves the upload host of [config] and caches its addresses. */
    @JvmStatic
    fun prefetch(config: b) {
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

    private fun host(config: b): String? = try {
        URI(config.uploadUrl()).host
    } catch (e: Exception) {
        null
    }
}
