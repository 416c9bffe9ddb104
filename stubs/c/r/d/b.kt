// Stand-in for the Tencent QQ SDK's IUiListener under its shrunk name (c.r.d.b): the same listener as
// com.tencent.tauth.IUiListener, with onComplete as a(response) and onError as a(error).
package c.r.d

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

interface b : IUiListener {
    /** onComplete */
    fun a(response: Any?)

    /** onError */
    fun a(error: d?)

    override fun onComplete(response: Any?) = a(response)

    override fun onError(error: UiError?) =
        a(if (error == null || error is d) error as d? else d(error.errorCode, error.errorMessage, error.errorDetail))
}
