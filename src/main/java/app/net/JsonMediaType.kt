package app.net

import v.y

object JsonMediaType {

    private val mediaType: y

    fun getMediaType(): y {
        return mediaType
    }

    init {
        val json = "application/json; charset=utf-8"
        // Parsed once at init and shared by every ApiClient request body.
        mediaType = y.g_3.a(json)
    }

}
