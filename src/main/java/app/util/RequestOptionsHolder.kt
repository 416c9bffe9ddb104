package app.util

object RequestOptionsHolder {
    /**
     * Starts null, and readers must cope with that until something assigns it.
     */
    var requestOptions: c.e.a.s.f?=null
}
