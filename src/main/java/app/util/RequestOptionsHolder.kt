/*
 * Process-wide mutable holder for shared Glide request options; null until assigned.
 */
package app.util

import com.bumptech.glide.request.RequestOptions

object RequestOptionsHolder {
    var options: RequestOptions?=null
}
