// Stand-in for the Tencent QQ SDK's UiError under its shrunk name (c.r.d.d): a com.tencent.tauth.UiError
// whose code, message and detail read as a_4, b and c_4.
package c.r.d

import com.tencent.tauth.UiError

class d(code: Int, message: String?, detail: String?) : UiError(code, message, detail) {
    val a_4: Int get() = errorCode
    val b: String? get() = errorMessage
    val c_4: String? get() = errorDetail
}
