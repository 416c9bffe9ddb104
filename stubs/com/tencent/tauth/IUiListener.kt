// Stand-in for the Tencent QQ SDK's com.tencent.tauth.IUiListener: the outcome of a QQ sign-in, share or
// open-API request.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
}
