package com.braravel.imageGreat.db.user

import androidx.annotation.Keep
import c.l.a.d.e
import c.l.a.i.a
import java.io.Serializable

/**
 * Stored in table UserBean, with each annotated property mapped to its named column.
 */
@Keep
@a(tableName = "UserBean")
class UserBean : Serializable {

    /**
     * _id is the generated row key, separate from the server-side string id.
     */
    @e(generatedId = true)
    var _id: Long = 0

    @e(columnName = "id")
    var id: String? = null


    @e(columnName = "phone")
    var phone: String? = null

    @e(columnName = "nickname")
    var nickname: String? = null

    @e(columnName = "headimgurl")
    var headimgurl: String? = null

    @e(columnName = "sex")
    var sex = 0

    @e(columnName = "gold")
    var gold: Long = 0

    @e(columnName = "onceGold")
    var onceGold: Long = 0

    /**
     * createTime is nullable, unlike the other Long fields, which default to 0.
     */
    @e(columnName = "createTime")
    var createTime: Long? = null

    @e(columnName = "token")
    var token: String? = null

    @e(columnName = "vipTime")
    var vipTime: Long = 0

    @e(columnName = "customerServiceUrl")
    var customerServiceUrl: String? = null

    @e(columnName = "platformId")
    var platformId: String? = null 

}
