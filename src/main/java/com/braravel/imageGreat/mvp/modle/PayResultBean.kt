package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * Reply of pay/payMoney; extendedParameters.payInfo holds the order as JSON text.
 */
@Keep
class PayResultBean {
    var extendedParameters: ExtendedParameters? = null

    @Keep
    class ExtendedParameters {
        var payInfo: String? = null
    }
}
