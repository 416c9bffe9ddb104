/*
 * Shows one of three fixed service descriptions, chosen by an integer id in the fragment
 * arguments, and opens a web page for contacting a designer when the button is tapped. newInstance
 * stores the id under REQUESTUION_ID, and initView reads it back and sets up views through
 * findCachedView. onDestroyView clears the view cache through loadData, so no cached view outlives
 * the hierarchy it came from. initView must run after the fragment view exists, because
 * findCachedView returns null without a root view.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.resource.ViewIds
import app.base.ui.BaseFragment
import app.db.user.UserManager
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.WebActivity
import com.braravel.imageGreat.view.ArtificaialView
import app.util.click

class ArtificialFragment : BaseFragment() {

    /**
     * Stays 1002 when no arguments are set or the key is missing, so the text correction content
     * is the default.
     */
    private var requestId = 1002

    override fun getLayoutId() = R.layout.fm_artificial

    override fun initView() {
        arguments?.let {
            requestId = it.getInt(REQUESTUION_ID, 1002)
        }
        // Only 1000, 1001 and 1002 have branches; any other id leaves the content views untouched
        // and only wires the button.
        when (requestId) {
            // 婚照合成
            1001 -> {
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    // Every lookup in this method uses the same id, so after the first call the
                    // cache returns one instance and each apply block sets up that same view.
                    title = "婚照合成"
                    addImageStateView(
                        R.mipmap.icon_people_refinement_1_left,
                        R.mipmap.icon_people_refinement_1_right,
                        "合成前",
                        "合成后"
                    )
                }
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "艺术、旅拍修图"
                    addImageStateView(
                        R.mipmap.icon_people_refinement_2_left,
                        R.mipmap.icon_people_refinement_2_right,
                        "修图前",
                        "修图后"
                    )
                    hintList = arrayListOf(
                        "对照片进行色彩曝光校正，根据拍摄风格进行美学定调",
                        "设计师手工还原皮肤细腻质感，解决因镜头造成成的身材走样、人物比例过矮问题",
                        "移除照片上所有穿帮死痕到一个个小垃圾，分层调色、营造三维光影空间真实感",
                        "免费添加天空素材，提取细节增加质感"
                    )
                }
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "交易流程"
                    step = R.mipmap.icon_artificaial_step_
                    statement = "声明：处理后的图片仅供个人娱乐，严禁用于其他用途"
                }
            }
            // 文字校正
            1002 -> {
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "文字校正"
                    statement = "对扫描版本图片文字倾斜与错误进行校正"
                    addImageStateView(
                        R.mipmap.icon_people_color_1_left,
                        R.mipmap.icon_people_color_1_right,
                        "校正前",
                        "校正后"
                    )
                    addImageStateView(
                        R.mipmap.icon_people_color_2_left,
                        R.mipmap.icon_people_color_2_right,
                        "校正前",
                        "校正后"
                    )
                }
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "交易流程"
                    step = R.mipmap.icon_artificaial_step_
                    statement = "声明：处理后的图片仅供个人娱乐，严禁用于其他用途"
                }
            }
            // 老照片精修
            1000 -> {
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "高级精修"
                    statement = "修复所有残破痕迹，人物五官，皮肤质感，照片加精细清晰度，去除脏点并上色。"
                    addBifacialView(
                        R.mipmap.icon_people_old_photos_1_left,
                        R.mipmap.icon_people_old_photos_1_right,
                        "精修前",
                        "精修后"
                    )
                }
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "中级精修"
                    statement = "修复所有残破痕迹，人物五官，并上色"
                    addBifacialView(
                        R.mipmap.icon_people_old_photos_2_left,
                        R.mipmap.icon_people_old_photos_2_right,
                        "更换前",
                        "更换后"
                    )
                }
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "初级精修"
                    statement = "修复所有残破痕迹，保持老照片原本清晰度。"
                    addBifacialView(
                        R.mipmap.icon_people_old_photos_3_left,
                        R.mipmap.icon_people_old_photos_3_right,
                        "更换前",
                        "更换后"
                    )
                }
                (findCachedView(ViewIds.artificaial) as ArtificaialView).apply {
                    title = "交易流程"
                    step = R.mipmap.icon_artificaial_step_
                    statement = "声明：处理后的图片仅供个人娱乐，严禁用于其他用途"
                }
            }
        }
        (findCachedView(ViewIds.button) as TextView).click {
            openDesigner()
        }
    }

    /**
     * Opens WebActivity with the customer service URL of the stored user, then records an
     * analytics event; context!! throws when the fragment is detached, so this may only run while
     * attached, as from the button click.
     */
    fun openDesigner() {
        WebActivity.LAUNCHER.start(
            context!!,
            "设计师",
            UserManager.getInstance(context).user.customerServiceUrl,
            null
        )
        MyApp.trackEvent(context!!, "artificial")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the cache so that a recreated view hierarchy is looked up again instead of being
        // served references from the destroyed one.
        loadData()
    }

    /**
     * Maps view ids to found views; created on the first lookup and emptied, not discarded, by
     * loadData.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found before is searched again on
        // the next call.
        var view = viewCache!![id]
        if (view == null) {
            // Without a root view nothing is cached and null is returned.
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun loadData() {
        viewCache?.clear()
    }

    companion object Factory {

        /**
         * Puts the id into the arguments, which the framework keeps across fragment recreation, so
         * initView reads the same id again.
         */
        fun newInstance(requestionId: Int): ArtificialFragment {
            return ArtificialFragment().apply {
                arguments = Bundle().apply {
                    putInt(REQUESTUION_ID, requestionId)
                }
            }
        }
    }
}

/**
 * Argument key written by newInstance and read by initView.
 */
const val REQUESTUION_ID = "REQUESTUION_ID"
