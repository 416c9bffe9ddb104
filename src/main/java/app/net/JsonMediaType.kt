/*
 * Holds one JSON media type with UTF-8 charset, parsed once in init and shared.
 */
package app.net

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

object JsonMediaType {

    private val mediaType: MediaType

    fun getMediaType(): MediaType {
        return mediaType
    }

    init {
        mediaType = "application/json; charset=utf-8".toMediaType()
    }

}
