package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * Reply of version/getFreshVersion: the newest version code, its download address and notes;
 * mandatoryUpgrade 1 forces the upgrade.
 */
@Keep
class FreshBean {
    var code: Int = 0
    var versionName: String? = null
    var downloadUrl: String = ""
    var upgradeDesc: String? = null
    var mandatoryUpgrade: Int = 0
}
