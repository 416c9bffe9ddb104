/*
 * ORMLite table mapping for a user record, also serializable; each property maps to the column
 * named in its annotation.
 */
package com.braravel.imageGreat.db.user

import androidx.annotation.Keep
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

/**
 * Kept from shrinking because ORMLite reads these fields and their annotations by reflection.
 */
@Keep
@DatabaseTable(tableName = "UserBean")
class UserBean : Serializable {

    @DatabaseField(generatedId = true)
    var _id: Long = 0

    @DatabaseField(columnName = "id")
    var id: String? = null


    @DatabaseField(columnName = "phone")
    var phone: String? = null

    @DatabaseField(columnName = "nickname")
    var nickname: String? = null

    @DatabaseField(columnName = "headimgurl")
    var headimgurl: String? = null

    @DatabaseField(columnName = "sex")
    var sex = 0

    @DatabaseField(columnName = "gold")
    var gold: Long = 0

    @DatabaseField(columnName = "onceGold")
    var onceGold: Long = 0

    /**
     * Nullable, unlike the other numeric columns, which default to 0.
     */
    @DatabaseField(columnName = "createTime")
    var createTime: Long? = null

    @DatabaseField(columnName = "token")
    var token: String? = null

    @DatabaseField(columnName = "vipTime")
    var vipTime: Long = 0

    @DatabaseField(columnName = "customerServiceUrl")
    var customerServiceUrl: String? = null

    @DatabaseField(columnName = "platformId")
    var platformId: String? = null 

}
