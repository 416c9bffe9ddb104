package app.util

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import c.n.a.a.n0
import c.n.a.a.o0
import c.n.a.a.s0
import com.luck.picture.lib.PictureCustomCameraActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import java.lang.ref.WeakReference

object PictureSelectorHelper {
    fun openPictureSelector(
        activity: Activity?,
        fragment: Fragment?,
        maxSelectNum: Int,
        isSingleMode: Boolean,
        selectList: List<c.n.a.a.m1.a>?,
        callback: c.n.a.a.o1.j_2<c.n.a.a.m1.a>?,
        requestCode: Int,
    ) {
        var selectionModel: n0? = null
        // 确定选择上下文：Activity 或 Fragment
        var selector: o0? = null
        // Activity wins when both are given. With neither, nothing opens and the callback never
        // fires.
        if (activity != null) selector = o0(activity, null) else if (fragment != null) selector = o0(fragment.activity, fragment)

        if (selector != null) {
            val mode =
                if (isSingleMode) 1 else 2
            selectionModel = n0(selector, mode)

            // 设置图片加载引擎
            val glideImageLoader = GlideImageLoader.instance
            // The shared loader is replaced only when it differs, so the singleton is reused
            // across calls.
            if (c.n.a.a.i1.a.a1 != glideImageLoader) {
                c.n.a.a.i1.a.a1 = glideImageLoader
            }

            val config = selectionModel.a_4
            config.N = true
            Build.VERSION.SDK_INT
            config.O = false
            config.Q0 = true
            config.s = maxSelectNum
            config.t = 1
            config.u = 1
            config.D = 3
            config.o0 = false
            config.V0 = !com.gyf.immersionbar.ViewUtils.isAndroidQ()
            if (!config.b_3) {
                config.a_4
            }
            config.R = false
            // A maxSelectNum of 0 or 1 selects mode 1. Any value above 1 selects mode 2.
            config.r = if (maxSelectNum <= 1) 1 else 2
            // c_4 mirrors r == 1, so the check below reduces to r == 1.
            config.c_4 = config.r == 1
            config.R = config.r != 1 && config.R
            config.U = true
            config.S = isSingleMode
            config.P = true
            config.Z = false
            config.Q = false
            config.n0 = true
            config.b_3
            config.Y = false
            // 单选时不带入已选列表
            if (config.r == 1 && config.c_4) {
                config.t0 = null
            } else {
                config.t0 = selectList
            }
        }

        // 处理回调接口
        if (callback != null) {
            // With a callback, results come back through the static listener, so requestCode is
            // not used on this path.
            if (selectionModel != null && !com.gyf.immersionbar.ViewUtils.isFastClick()) {
                val context = selectionModel.b.a()
                if (context != null && selectionModel.a_4 != null) {
                    // The static receives the callback object itself; the WeakReference is not
                    // kept.
                    c.n.a.a.i1.a.c1 = WeakReference(callback).get()

                    // T0 is true on the callback path and false on the requestCode path.
                    selectionModel.a_4.T0 = true
                    // 创建适配的 Intent
                    val intent = Intent(
                        context,
                        if (selectionModel.a_4.b_3 && selectionModel.a_4.O)  // 拍照事件 true
                            PictureCustomCameraActivity::class.java
                        else  // 选择预览页
                            if (selectionModel.a_4.b_3) PictureSelectorCameraEmptyActivity::class.java else if (selectionModel.a_4.N) PictureSelectorWeChatStyleActivity::class.java else PictureSelectorActivity::class.java
                    )

                    val fragment = selectionModel.b.b()
                    if (fragment != null) fragment.startActivity(intent)else context.startActivity(intent)

                    // 设置过渡动画
                    val animation = selectionModel.a_4.f
                    val enterAnim =
                        if ((animation == null || animation.a == 0)) s0.picture_anim_enter else animation.a
                    // Falls back to picture_anim_enter when no animation is set or its id is 0.
                    context.overridePendingTransition(enterAnim, s0.picture_anim_fade_in)
                }
            }
        } else {
            // 处理普通 Activity 跳转
            if (selectionModel != null && !com.gyf.immersionbar.ViewUtils.isFastClick()) {
                val context = selectionModel.b.a()
                if (context != null && selectionModel.a_4 != null) {
                    val selectionConfig = selectionModel.a_4
                    // N is set true and O false above. With b_3 false this always opens the
                    // WeChat-style screen.
                    val intent = Intent(
                        context,
                        if (selectionConfig.b_3 && selectionConfig.O)  // 拍照事件 true
                            PictureCustomCameraActivity::class.java
                        else  // 选择预览页
                            if (selectionConfig.b_3) PictureSelectorCameraEmptyActivity::class.java else if (selectionConfig.N) PictureSelectorWeChatStyleActivity::class.java else PictureSelectorActivity::class.java
                    )
                    selectionConfig.T0 = false

                    val fragment = selectionModel.b.b()
                    if (fragment != null) fragment.startActivityForResult(intent, requestCode)else context.startActivityForResult(intent, requestCode)

                    // 设置过渡动画
                    val animation = selectionModel.a_4.f
                    val enterAnim =
                        if ((animation == null || animation.a == 0)) s0.picture_anim_enter else animation.a
                    context.overridePendingTransition(enterAnim, s0.picture_anim_fade_in)
                }
            }
        }
    }
}
