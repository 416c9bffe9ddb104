// Stand-in for the Tencent SDK's Global: the application context the SDK was created with.
package com.tencent.open.utils

import android.content.Context

object Global {
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context?) {
        this.context = context
    }

    @JvmStatic
    fun getContext(): Context? = context
}
