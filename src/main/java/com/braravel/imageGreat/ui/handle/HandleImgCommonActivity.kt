/*
 * Runs one screen that presents one of eight image tools and then hands a picked image to the next
 * screen. The tool is chosen by an integer request id carried in the launch intent. initView reads
 * that id and fills the title, the description text and the foot view with tips, before/after
 * sample sets and, for some ids, lists of suitable and unsuitable examples. The HandleImgListener
 * callbacks close the loop: onActionSelected shows a sample pair in the split comparison view, and
 * onChooseImage opens the picture selector with the same id as its request code. onActivityResult
 * uses that code to decode the first picked file and start ExcessiveActivity,
 * ChoiceBackgroundActivity or OcclusionsActivity, while code 2000 instead forwards two bitmaps
 * held statically by ImageProcessActivity.
 */
package com.braravel.imageGreat.ui.handle

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import app.base.ui.BaseActivity
import app.imageview.handimg.HandleImgActionBean
import app.imageview.handimg.HandleImgListener
import app.resource.ViewIds
import app.ui.process.ImageProcessActivity
import app.db.user.UserManager
import app.util.PictureSelectorHelper
import app.util.ResourceHelper
import app.util.ToastRunnable

import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.BifacialView
import com.braravel.imageGreat.view.TitleLayout
import com.braravel.imageGreat.view.handimgfoot.HandleImgFootView
import com.luck.picture.lib.entity.LocalMedia

/**
 * Implements HandleImgListener, and this activity is passed to the foot view through setImgData.
 * The one piece of state that ties launch, picking and routing together is requestId, which is set
 * once in initView and read again in onChooseImage.
 */
class HandleImgCommonActivity : BaseActivity(), HandleImgListener {

    /**
     * Companion state is shared by every instance in the process, so needReopen set from anywhere
     * is seen by whichever instance resumes next.
     */
    companion object Launcher {
        // When set, the picture selector is opened again on the next onResume
        var needReopen = false

        /**
         * Stores requestId under the extra key "REQUESTUION_ID", which is the exact key initView
         * reads back. Renaming one without the other makes every launch fall back to the default
         * id. Example: start(ctx, 102) opens the screen in its 102 configuration.
         */
        fun start(context: Context, requestId: Int) {
            Intent(context, HandleImgCommonActivity::class.java).apply {
                putExtra("REQUESTUION_ID", requestId)
            }.also {
                context.startActivity(it)
            }
        }
    }

    /**
     * Created lazily on the first findBaseView call and never cleared, so entries live as long as
     * the activity. Values are nullable because findViewById can return null for an id that is not
     * in the layout.
     */
    var viewCache: HashMap<Int, View?>? = null
    /**
     * Written once in initView and reused in onChooseImage as the picker's request code. The
     * picker result then comes back as requestCode in onActivityResult, which picks the follow-up
     * screen. For example, 103 goes out and returns as 103, which opens OcclusionsActivity.
     */
    var requestId: Int = 0

    // Looks up a view by id and caches it for later calls
    override fun findBaseView(id: Int): View? {
        // The map is allocated here rather than at construction, so every access below goes
        // through the non-null assertion on viewCache.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // The cache test is on the stored value, not on key presence. An id whose lookup returned
        // null is stored as null and is looked up again on each later call, while a found view is
        // returned from the map from then on.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_handle_img_common
    }

    /**
     * Fills the screen according to requestId. Every branch calls the setters in roughly the same
     * sequence: title, description, action button label, hint title, hint lines, sample
     * before/after beans, then the suitable and unsuitable example lists.
     */
    override fun initView() {
        // Clears the shared flag first, so a flag left set by an earlier instance cannot make this
        // new screen open the picker on its first onResume.
        needReopen = false

        // The title layout receives this activity, and the immersive bar is applied to it before
        // any branch sets the title text.
        val titleLayoutView = findBaseView(ViewIds.title_layout) as TitleLayout
        titleLayoutView.setActivity(this@HandleImgCommonActivity)
        applyImmersiveBar(titleLayoutView, true)

        // A missing extra gives 104, so launching without start() shows the 104 configuration
        // rather than the empty else branch.
        requestId = intent.getIntExtra("REQUESTUION_ID", 104)
        // Only ids 101 to 108 are configured. Any other id falls into the empty else branch,
        // leaving the layout's own defaults and no sample data. onActivityResult also routes
        // nothing for such ids.
        when (requestId) {
            // This branch passes empty lists to setOkData and setErrorData, so only the titles of
            // those two sections receive text.
            101 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("照片去噪")
                (findBaseView(ViewIds.action_title) as TextView).setText("在不影响照片原图细节的情况下去除噪点")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键去噪")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("去噪小提示")
                // Hint lines are handed over in insertion order, so this order is the order the
                // foot view receives them.
                val list = ArrayList<String>()
                list.add("只针对人像照片拍摄过程中所产生的电子噪点哦")
                list.add("不改变照片原图清晰度、色彩和拍摄内容本身细节")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                // Three sample beans. Each bean holds a main image, a left and a right image, a
                // left and a right label, and a false flag. The labels and the left and right
                // images are what onActionSelected later puts into the comparison view.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_denoising_1,
                        R.mipmap.icon_action_img_denoising_1_left,
                        R.mipmap.icon_action_img_denoising_1_right,
                        "去噪前",
                        "去噪后",
                        false
                    )
                )
                // The second sample follows the same pattern as the first, using its own numbered
                // resources.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_denoising_2,
                        R.mipmap.icon_action_img_denoising_2_left,
                        R.mipmap.icon_action_img_denoising_2_right,
                        "去噪前",
                        "去噪后",
                        false
                    )
                )
                // The third and last sample for this id. The list is then handed to setImgData
                // together with this activity.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_denoising_3,
                        R.mipmap.icon_action_img_denoising_3_left,
                        R.mipmap.icon_action_img_denoising_3_right,
                        "去噪前",
                        "去噪后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能修复:",
                    ArrayList()
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    ArrayList()
                )
            }

            // This is the first id whose suitable and unsuitable lists are filled. It passes four
            // beans to each list.
            102 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("证件照换底色")
                (findBaseView(ViewIds.action_title) as TextView).setText("上传证件照更换底色")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键更换")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("换色小技巧")
                // Two hint lines for this id.
                val list = ArrayList<String>()
                list.add("请确保您上传的照片为常规证件照")
                list.add("如果是拍摄上传，请从正上方垂直拍摄")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                // Three before/after samples, built the same way as in the other branches.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_1,
                        R.mipmap.icon_action_img_background_1_left,
                        R.mipmap.icon_action_img_background_1_right,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_2,
                        R.mipmap.icon_action_img_background_2_left,
                        R.mipmap.icon_action_img_background_2_right,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_3,
                        R.mipmap.icon_action_img_background_3_left,
                        R.mipmap.icon_action_img_background_3_right,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                // Example beans carry 0 for the left and right image slots and keep the
                // before/after labels. Only their first resource is specific to each example.
                val actionOkBeans = ArrayList<HandleImgActionBean>()
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_ok_1,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                // The second suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_ok_2,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                // The third suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_ok_3,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                // The fourth suitable example, which makes four in all.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_ok_4,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能更换:",
                    actionOkBeans
                )
                // Four unsuitable examples, built the same way as the suitable ones, with 0 in
                // both side image slots.
                val actionErrorBeans = ArrayList<HandleImgActionBean>()
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_error_1,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                // The second unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_error_2,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                // The third unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_error_3,
                        0,
                        0,
                        "更换前",
                        "更换后",
                        false
                    )
                )
                // The fourth unsuitable example, after which the list goes to setErrorData.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_background_error_4,
                        0,
                        0, "更换前", "更换后", false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    actionErrorBeans
                )
            }

            // In this branch the samples are set before the hint lines, the reverse of 101 and
            // 102. The suitable and unsuitable lists are empty.
            103 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("遮挡物去除")
                (findBaseView(ViewIds.action_title) as TextView).setText("去除图中不需要的遮挡物，并用背景内容充填")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键去除")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("去除小提示")
                // Three before/after samples for this id.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_occlusion_1,
                        R.mipmap.icon_action_img_occlusion_1_left,
                        R.mipmap.icon_action_img_occlusion_1_right,
                        "修复前",
                        "修复后",
                        false
                    )
                )
                // The second sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_occlusion_2,
                        R.mipmap.icon_action_img_occlusion_2_left,
                        R.mipmap.icon_action_img_occlusion_2_right,
                        "修复前",
                        "修复后",
                        false
                    )
                )
                // The third sample, after which the list goes to setImgData.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_occlusion_3,
                        R.mipmap.icon_action_img_occlusion_3_left,
                        R.mipmap.icon_action_img_occlusion_3_right,
                        "修复前",
                        "修复后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)

                // Two hint lines, passed to setHintData after the image data.
                val list = ArrayList<String>()
                list.add("因去除后会使用背景内容进行充填，所以不建议作用于人像等复杂场景哦")
                list.add("当使用偏纯色背景图片时，去除效果更佳")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能修复:",
                    ArrayList()
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    ArrayList()
                )
            }

            // This configuration also applies when the launch intent lacks the extra. It fills
            // hints, samples and both example lists.
            104 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("照片修复")
                (findBaseView(ViewIds.action_title) as TextView).setText("还原轻微旧损、模糊老照片")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键修复")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("修复小技巧")
                // Three hint lines for this id, one more than most branches.
                val list = ArrayList<String>()
                list.add("2人以内，面部完整无明显折痕和污染物修复效果较好")
                list.add("将要修复的人脸部分放大（照片中人脸部分不要过小）")
                list.add("如果是拍摄上传，从正上方垂直拍摄，避免倾斜反光")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                // Three before/after samples.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_1,
                        R.mipmap.icon_action_img_repair_1_left,
                        R.mipmap.icon_action_img_repair_1_right,
                        "修复前", "修复后", false
                    )
                )
                // The second sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_2,
                        R.mipmap.icon_action_img_repair_2_left,
                        R.mipmap.icon_action_img_repair_2_right,
                        "修复前", "修复后", false
                    )
                )
                // The third sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_3,
                        R.mipmap.icon_action_img_repair_3_left,
                        R.mipmap.icon_action_img_repair_3_right,
                        "修复前", "修复后", false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                // Four suitable examples, each with 0 in both side image slots.
                val actionOkBeans = ArrayList<HandleImgActionBean>()
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_ok_1,
                        0, 0, "修复前", "修复后", false
                    )
                )
                // The second suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_ok_2,
                        0,
                        0,
                        "修复前",
                        "修复后",
                        false
                    )
                )
                // The third suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_ok_3,
                        0,
                        0,
                        "修复前",
                        "修复后",
                        false
                    )
                )
                // The fourth suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_ok_4,
                        0,
                        0,
                        "修复前",
                        "修复后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能修复:",
                    actionOkBeans
                )
                // Four unsuitable examples, passed to setErrorData with the same section title
                // string used elsewhere.
                val actionErrorBeans = ArrayList<HandleImgActionBean>()
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_error_1,
                        0,
                        0, "修复前", "修复后", false
                    )
                )
                // The second unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_error_2,
                        0, 0, "修复前", "修复后", false
                    )
                )
                // The third unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_error_3,
                        0, 0, "修复前", "修复后", false
                    )
                )
                // The fourth unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_repair_error_4,
                        0, 0, "修复前", "修复后", false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    actionErrorBeans
                )
            }

            // Like 103, this branch sets the samples before the hint lines and passes empty
            // example lists.
            105 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("无损放大")
                (findBaseView(ViewIds.action_title) as TextView).setText("将图像以中心放大两倍，并保持质量无损")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键放大")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("放大小提示")
                // Three before/after samples.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_enlarge_1,
                        R.mipmap.icon_action_img_enlarge_1_left,
                        R.mipmap.icon_action_img_enlarge_1_right,
                        "放大前",
                        "放大后",
                        false
                    )
                )
                // The second sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_enlarge_2,
                        R.mipmap.icon_action_img_enlarge_2_left,
                        R.mipmap.icon_action_img_enlarge_2_right,
                        "放大前",
                        "放大后",
                        false
                    )
                )
                // The third sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_enlarge_3,
                        R.mipmap.icon_action_img_enlarge_3_left,
                        R.mipmap.icon_action_img_enlarge_3_right,
                        "放大前",
                        "放大后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                // Two hint lines.
                val list = ArrayList<String>()
                list.add("图像放大后尺寸也会变大两倍，但是不影响比例哦")
                list.add("不改变图像原图清晰度、色彩和内容本身细节")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能修复:",
                    ArrayList()
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    ArrayList()
                )
            }

            // Same shape as 105: samples, then two hint lines, then empty example lists.
            106 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("拉伸恢复")
                (findBaseView(ViewIds.action_title) as TextView).setText("将比例拉伸过度的图片恢复为正常")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键恢复")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("恢复小提示")
                // Three before/after samples.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_stretching_1,
                        R.mipmap.icon_action_img_stretching_1_left,
                        R.mipmap.icon_action_img_stretching_1_right,
                        "恢复前",
                        "恢复后",
                        false
                    )
                )
                // The second sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_stretching_2,
                        R.mipmap.icon_action_img_stretching_2_left,
                        R.mipmap.icon_action_img_stretching_2_right,
                        "恢复前",
                        "恢复后",
                        false
                    )
                )
                // The third sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_stretching_3,
                        R.mipmap.icon_action_img_stretching_3_left,
                        R.mipmap.icon_action_img_stretching_3_right,
                        "恢复前",
                        "恢复后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                // Two hint lines.
                val list = ArrayList<String>()
                list.add("常用于视频截图、封面图、网络图片等")
                list.add("不改变图像原图清晰度、色彩和内容本身细节")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能修复:",
                    ArrayList()
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    ArrayList()
                )
            }

            // Like 102 and 104, this branch fills both example lists with four beans each.
            107 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("黑白图像上色")
                (findBaseView(ViewIds.action_title) as TextView).setText("智能识别黑白图像内容并充填色彩使黑白图像变得鲜活")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键上色")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("上色小技巧")
                // Three hint lines.
                val list = ArrayList<String>()
                list.add("所上色彩均为AI智能识别后充填，无法为其指定颜色")
                list.add("图像清晰度越高越容易识别哦，这样上色出来的效果会更好")
                list.add("如果是拍摄上传，从正上方垂直拍摄，避免倾斜反光")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                // Three before/after samples.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_1,
                        R.mipmap.icon_action_img_color_1_left,
                        R.mipmap.icon_action_img_color_1_right,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                // The second sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_2,
                        R.mipmap.icon_action_img_color_2_left,
                        R.mipmap.icon_action_img_color_2_right,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                // The third sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_3,
                        R.mipmap.icon_action_img_color_3_left,
                        R.mipmap.icon_action_img_color_3_right,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                // Four suitable examples, each with 0 in both side image slots.
                val actionOkBeans = ArrayList<HandleImgActionBean>()
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_ok_1,
                        0,
                        0,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                // The second suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_ok_2,
                        0,
                        0,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                // The third suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_ok_3,
                        0,
                        0,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                // The fourth suitable example.
                actionOkBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_ok_4,
                        0,
                        0,
                        "上色前",
                        "上色后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能上色:",
                    actionOkBeans
                )
                // Four unsuitable examples.
                val actionErrorBeans = ArrayList<HandleImgActionBean>()
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_error_1,
                        0,
                        0, "上色前", "上色后", false
                    )
                )
                // The second unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_error_2,
                        0,
                        0, "上色前", "上色后", false
                    )
                )
                // The third unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_error_3,
                        0,
                        0, "上色前", "上色后", false
                    )
                )
                // The fourth unsuitable example.
                actionErrorBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_color_error_4,
                        0,
                        0, "上色前", "上色后", false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能上色:",
                    actionErrorBeans
                )
            }

            // Sets a hint title and hint lines plus three samples. Its example lists are empty.
            108 -> {
                (findBaseView(ViewIds.title_layout) as TitleLayout).setTitle("清晰度增强")
                (findBaseView(ViewIds.action_title) as TextView).setText("对模糊图像优化，使画面细节更加清晰自然")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setActionData("一键提升")
                (findBaseView(ViewIds.footView) as HandleImgFootView)
                    .setHintTitleData("增强小提示")
                // Two hint lines for this id.
                val list = ArrayList<String>()
                list.add("因压缩、拍摄和滤镜所导致的模糊图片增强效果较好")
                list.add("如果是拍摄上传，被拍摄物本身清晰度较差时增强效果不太明显哦")
                (findBaseView(ViewIds.footView) as HandleImgFootView).setHintData(list)
                // Three before/after samples.
                val actionBeans = ArrayList<HandleImgActionBean>()
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_definition_1,
                        R.mipmap.icon_action_img_definition_1_left,
                        R.mipmap.icon_action_img_definition_1_right,
                        "提升前",
                        "提升后",
                        false
                    )
                )
                // The second sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_definition_2,
                        R.mipmap.icon_action_img_definition_2_left,
                        R.mipmap.icon_action_img_definition_2_right,
                        "提升前",
                        "提升后",
                        false
                    )
                )
                // The third sample.
                actionBeans.add(
                    HandleImgActionBean(
                        R.mipmap.icon_action_img_definition_3,
                        R.mipmap.icon_action_img_definition_3_left,
                        R.mipmap.icon_action_img_definition_3_right,
                        "提升前",
                        "提升后",
                        false
                    )
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setImgData(this, actionBeans)
                (findBaseView(ViewIds.footView) as HandleImgFootView).setOkData(
                    "哪些照片适合智能修复:",
                    ArrayList()
                )
                (findBaseView(ViewIds.footView) as HandleImgFootView).setErrorData(
                    "哪些照片不适合智能修复:",
                    ArrayList()
                )
            }

            else -> {}
        }
    }

    /**
     * needReopen is cleared before onChooseImage runs. If it were still set, the next onResume, such as
     * the one after the picker returns, would open the picker again in a loop.
     */
    override fun onResume() {
        // The base class resumes first, so any setup it performs in onResume is in place before
        // the picker can be reopened.
        super.onResume()
        if (needReopen) {
            needReopen = false
            onChooseImage()
        }
    }

    /**
     * Opens the picker only after a login check. A null UserManager, or a false result from
     * ensureLoggedIn, returns without opening anything. In that case no result arrives and
     * requestId is left unused.
     */
    override fun onChooseImage() {

        val userManager = UserManager.getInstance(this)
        if (userManager == null || !userManager.ensureLoggedIn(this)) return

        // The last argument is requestId, which the picker's result later returns as requestCode.
        // That is how onActivityResult knows which tool the picked image is meant for.
        PictureSelectorHelper.openPictureSelector(
            this,
            null,
            1,
            true,
            ArrayList(),
            null,
            requestId
        )
    }

    /**
     * Copies the bean's labels and left and right drawables into the comparison view and sets its
     * arrow image. The view is looked up five times, but after the first call each lookup comes
     * from viewCache.
     */
    override fun onActionSelected(actionBean: HandleImgActionBean) {
        (findBaseView(ViewIds.bv) as BifacialView).setLeftText(actionBean.tvLeft)
        (findBaseView(ViewIds.bv) as BifacialView).setRightText(actionBean.tvRight)
        (findBaseView(ViewIds.bv) as BifacialView).setDrawableLeft(ResourceHelper.getDrawableCompat(actionBean.imgLeftRes))
        (findBaseView(ViewIds.bv) as BifacialView).setDrawableRight(ResourceHelper.getDrawableCompat(actionBean.imgRightRes))
        (findBaseView(ViewIds.bv) as BifacialView).setArrowImage(getResources(), R.mipmap.repair_arrow)
    }

    /**
     * Handles both the picker result and the processing result. A null data intent or any result
     * other than RESULT_OK returns before any routing, so cancelling the picker leaves the screen
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        if (resultCode != RESULT_OK) return

        // Code 2000 is checked first and always returns. It therefore never reaches the picker
        // path below, even though it shares the same RESULT_OK and non-null data checks.
        when (requestCode) {
            // Result of the image processing step
            2000 -> {
                // Both static bitmaps must be present. If either is missing, a toast is shown and
                // no screen opens.
                if (ImageProcessActivity.defaultBitmap == null || ImageProcessActivity.originalBitmap == null) {
                    val msg = "处理失败，请稍后再试"
                    if (msg.isNotEmpty()) {
                        // The toast is posted through a main-looper Handler rather than shown
                        // directly.
                        Handler(Looper.getMainLooper()).post(ToastRunnable(this, msg))
                    }
                    return
                }
                // The two static bitmaps are passed with the fixed values shown, not with
                // requestId.
                ExcessiveActivity.start(
                    this,
                    ImageProcessActivity.defaultBitmap!!,
                    ImageProcessActivity.originalBitmap!!,
                    107,
                    true,
                    640000L
                )
                // The return here keeps the selected-media handling below from running for code
                // 2000.
                return
            }
        }

        // Reads the picker's list under "extra_result_media". A missing extra yields an empty list
        // instead of null.
        val selectedList =
            if (resultCode == RESULT_OK) data.getParcelableArrayListExtra<LocalMedia>("extra_result_media")
                ?: ArrayList() else ArrayList()

        // Only the first selected item is used. Its path is the first non-empty value in this
        // precedence: compressPath, cutPath, originalPath, androidQToPath, realPath, path. For
        // example, an item with an empty compressPath and a non-empty cutPath yields cutPath.
        val imgPath: String? = if (selectedList.isNotEmpty()) {
            val media = selectedList[0]
            when {
                !TextUtils.isEmpty(media.compressPath) -> media.compressPath
                !TextUtils.isEmpty(media.cutPath) -> media.cutPath
                !TextUtils.isEmpty(media.originalPath) -> media.originalPath
                !TextUtils.isEmpty(media.androidQToPath) -> media.androidQToPath
                !TextUtils.isEmpty(media.realPath) -> media.realPath
                !TextUtils.isEmpty(media.path) -> media.path
                else -> ""
            }
        } else ""

        // Both branches above yield a String, so this block runs even for an empty selection. An
        // empty path then fails to decode and shows the toast below.
        imgPath?.let {
            // The file is decoded at full size, with no sampling options. A file that gives no
            // picture opens no screen.
            val bitmap = BitmapFactory.decodeFile(it)
            // decodeFile returns null for a missing or undecodable file. The toast is then posted
            // and the method returns before any routing.
            if (bitmap == null) {
                Handler(Looper.getMainLooper()).post(ToastRunnable(this, "请选择可用文件"))
                return
            }

            // Routes by the picker request code. Code 102 goes to ChoiceBackgroundActivity and 103
            // goes to OcclusionsActivity. The other listed codes go to ExcessiveActivity with a
            // null second bitmap, false and 0L, unlike the two bitmaps used by the 2000 path. A
            // decoded image with any other code opens nothing.
            when (requestCode) {
                101, 104, 105, 106, 107, 108 -> {
                    ExcessiveActivity.start(this, bitmap, null, requestCode, false, 0L)
                }

                // Only the decoded bitmap and the literal 102 are passed on.
                102 -> {
                    ChoiceBackgroundActivity.start(this, bitmap, 102)
                }

                // The request code itself, 103 in this branch, is passed on together with the
                // bitmap.
                103 -> {
                    OcclusionsActivity.start(this, bitmap, requestCode)
                }
            }
        }
    }
}
