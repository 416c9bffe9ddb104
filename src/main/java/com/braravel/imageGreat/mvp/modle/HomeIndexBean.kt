package com.braravel.imageGreat.mvp.modle

import androidx.annotation.Keep

/**
 * Reply of other/home: the Home tab's banners.
 */
@Keep
class HomeIndexBean {
    var bannerList: ArrayList<Banner> = arrayListOf()
}
