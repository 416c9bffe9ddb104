// Stand-in for the Tencent QQ SDK's com.tencent.tauth.UiError: the error a QQ sign-in or share answers with.
package com.tencent.tauth

open class UiError(
    @JvmField var errorCode: Int,
    @JvmField var errorMessage: String?,
    @JvmField var errorDetail: String?
) {
    override fun toString(): String = "errorCode: $errorCode, errorMsg: $errorMessage, errorDetail: $errorDetail"
}
