/*
 * Configures the picture selector for a WeChat-style image pick and launches it from an activity
 * or a fragment. A PictureSelector is built from whichever host is given and its selection config
 * is filled in. Then one of two launches runs. With a callback, the listener is stored in the
 * library's static config and the screen starts without a result code. Without a callback, the
 * screen starts for a result using requestCode. If neither host is given, nothing is launched.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.fragment.app.Fragment
import com.luck.picture.lib.PictureSelectionModel
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureAnim
import com.luck.picture.lib.PictureCustomCameraActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import java.lang.ref.WeakReference

object PictureSelectorHelper {
    fun openPictureSelector(
        activity: Activity?,
        fragment: Fragment?,
        maxSelectNum: Int,
        isSingleMode: Boolean,
        selectList: List<LocalMedia>?,
        callback: OnResultCallbackListener<LocalMedia>?,
        requestCode: Int,
    ) {
        var selectionModel: PictureSelectionModel? = null
        // 确定选择上下文：Activity 或 Fragment
        var selector: PictureSelector? = null
        // The activity wins when both hosts are given. With only a fragment, the later launch goes
        // through that fragment.
        if (activity != null) selector = PictureSelector(activity, null) else if (fragment != null) selector = PictureSelector(fragment.activity, fragment)

        if (selector != null) {
            val mode =
                if (isSingleMode) 1 else 2
            // mode is 1 when isSingleMode is true and 2 otherwise. selectionMode below comes from
            // maxSelectNum instead, so the two can differ.
            selectionModel = PictureSelectionModel(selector, mode)

            // 设置图片加载引擎
            val glideImageLoader = GlideImageLoader.instance
            // The image engine is a static library setting, so this applies to every later
            // selector in the process, not just this call.
            if (PictureSelectionConfig.imageEngine != glideImageLoader) {
                PictureSelectionConfig.imageEngine = glideImageLoader
            }

            val config = selectionModel.selectionConfig
            config.isWeChatStyle = true
            Build.VERSION.SDK_INT
            config.isUseCustomCamera = false
            config.isQuickCapture = true
            config.maxSelectNum = maxSelectNum
            config.minSelectNum = 1
            config.minVideoSelectNum = 1
            config.imageSpanCount = 3
            config.isEnableCrop = false
            config.isAndroidQTransform = !com.gyf.immersionbar.ViewUtils.isAndroidQ()
            if (!config.camera) {
                config.chooseMode
            }
            config.isOriginalControl = false
            // A maxSelectNum of 1 or less gives single selection with direct return and no
            // preselected list. A maxSelectNum of 9 gives multiple selection, with selectList
            // passed in as already chosen.
            config.selectionMode = if (maxSelectNum <= 1) 1 else 2
            // isSingleDirectReturn mirrors selectionMode == 1, so the check below reduces to
            // selectionMode == 1.
            config.isSingleDirectReturn = config.selectionMode == 1
            config.isOriginalControl = config.selectionMode != 1 && config.isOriginalControl
            config.isPreviewImage = true
            config.isSingleMode = isSingleMode
            config.isGif = true
            config.isCompress = false
            config.isCamera = false
            config.zoomAnim = true
            config.camera
            config.isEnablePreviewAudio = false
            // 单选时不带入已选列表
            if (config.selectionMode == 1 && config.isSingleDirectReturn) {
                // Dropping the list means a single pick starts with nothing checked, even if
                // selectList holds items.
                config.selectionMedias = null
            } else {
                config.selectionMedias = selectList
            }
        }

        // 处理回调接口
        if (callback != null) {
            // The launch is skipped whenever isFastClick() returns true; such a call does nothing
            // and never reports back.
            if (selectionModel != null && !com.gyf.immersionbar.ViewUtils.isFastClick()) {
                val context = selectionModel.selector.getActivity()
                if (context != null && selectionModel.selectionConfig != null) {
                    // Stored in a static library field, so each call replaces the previous
                    // listener.
                    PictureSelectionConfig.listener = WeakReference(callback).get()

                    // isCallbackMode is true on the callback path and false on the requestCode path.
                    selectionModel.selectionConfig.isCallbackMode = true
                    // 创建适配的 Intent
                    val intent = Intent(
                        context,
                        if (selectionModel.selectionConfig.camera && selectionModel.selectionConfig.isUseCustomCamera)  // 拍照事件 true
                            PictureCustomCameraActivity::class.java
                        else  // 选择预览页
                            if (selectionModel.selectionConfig.camera) PictureSelectorCameraEmptyActivity::class.java else if (selectionModel.selectionConfig.isWeChatStyle) PictureSelectorWeChatStyleActivity::class.java else PictureSelectorActivity::class.java
                    )

                    val fragment = selectionModel.selector.getFragment()
                    // Starting through the fragment keeps it as the launching host. startActivity
                    // is used because results come through the stored listener.
                    if (fragment != null) fragment.startActivity(intent)else context.startActivity(intent)

                    // 设置过渡动画
                    val animation = selectionModel.selectionConfig.windowAnimationStyle
                    // Uses the configured enter animation when one is set and nonzero, otherwise
                    // the library default; the outgoing screen always uses the fade animation.
                    val enterAnim =
                        if ((animation == null || animation.activityEnterAnimation == 0)) PictureAnim.picture_anim_enter else animation.activityEnterAnimation
                    context.overridePendingTransition(enterAnim, PictureAnim.picture_anim_fade_in)
                }
            }
        } else {
            // 处理普通 Activity 跳转
            if (selectionModel != null && !com.gyf.immersionbar.ViewUtils.isFastClick()) {
                val context = selectionModel.selector.getActivity()
                if (context != null && selectionModel.selectionConfig != null) {
                    val selectionConfig = selectionModel.selectionConfig
                    // isWeChatStyle is set true and isUseCustomCamera false above. With camera false
                    // this always opens the WeChat-style screen.
                    val intent = Intent(
                        context,
                        if (selectionConfig.camera && selectionConfig.isUseCustomCamera)  // 拍照事件 true
                            PictureCustomCameraActivity::class.java
                        else  // 选择预览页
                            if (selectionConfig.camera) PictureSelectorCameraEmptyActivity::class.java else if (selectionConfig.isWeChatStyle) PictureSelectorWeChatStyleActivity::class.java else PictureSelectorActivity::class.java
                    )
                    selectionConfig.isCallbackMode = false

                    val fragment = selectionModel.selector.getFragment()
                    // Launching through the fragment delivers the result to that fragment's
                    // onActivityResult with requestCode; otherwise the activity receives it.
                    if (fragment != null) fragment.startActivityForResult(intent, requestCode)else context.startActivityForResult(intent, requestCode)

                    // 设置过渡动画
                    val animation = selectionModel.selectionConfig.windowAnimationStyle
                    // Same transition choice as on the callback path.
                    val enterAnim =
                        if ((animation == null || animation.activityEnterAnimation == 0)) PictureAnim.picture_anim_enter else animation.activityEnterAnimation
                    context.overridePendingTransition(enterAnim, PictureAnim.picture_anim_fade_in)
                }
            }
        }
    }
}
