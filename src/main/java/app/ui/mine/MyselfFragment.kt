/*
 * Shows the user's profile header (coin balance, nickname, id visibility, avatar) and sends taps
 * on the service, feedback, recharge, settings and share items to other screens. initView wires
 * the click handlers, registers with the event bus, and then runs onMessageEvent with code 50 so
 * the header matches the current login state. Code-50 events posted later refresh the header the
 * same way. The share item opens a ShareDialog, and onSelect builds either a WeChat content object
 * or a QQ share Bundle from the app logo and fixed text. The bus registration made in initView is
 * undone in onDestroy.
 */
package app.ui.mine

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import app.base.ui.BaseFragment
import app.callback.IndexCallback
import app.db.user.UserManager
import app.dialog.ShareDialog
import app.eventbus.EventBusBean
import app.util.getStatusBarHeight
import app.util.click
import app.share.ShareHelper
import app.share.WeChatContent
import app.share.WeChatShare
import app.util.ToastRunnable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.R
import com.braravel.imageGreat.ui.RechargeActivity
import com.braravel.imageGreat.ui.ServiceActivity
import com.braravel.imageGreat.ui.SettingAct
import com.braravel.imageGreat.ui.SuggestionActivity
import com.tencent.tauth.Tencent
import kotlinx.android.synthetic.main.fm_myself.*
import x.eventbus.EventBus
import x.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File
import java.io.FileOutputStream

/**
 * 我的
 */
class MyselfFragment : BaseFragment(), IndexCallback {

    override fun initView() {
        service.click {
            startActivity(Intent(requireContext(), ServiceActivity::class.java))
        }
        feedback.click { startActivity(Intent(requireContext(), SuggestionActivity::class.java)) }
        recharge.click {
            // RechargeActivity opens only when ensureLoggedIn returns true. A false result ends
            // the handler before any intent is built.
            if (!UserManager.getInstance(requireContext()).ensureLoggedIn(requireContext())) {
                return@click
            }
            Intent(requireContext(),RechargeActivity::class.java).apply {
                requireContext().startActivity(this)
            }
        }
        setting.click {
            Intent().apply {
                setClass(requireContext(), SettingAct::class.java)
                startActivity(this)
            }
        }
        notice_iv.click {
        }
        img.click {
            // Only the login check remains: no screen is known for a signed-in tap on the avatar.
            if (!UserManager.getInstance(requireContext()).ensureLoggedIn(requireContext())) {
                return@click
            }
        }
        name.click {

        }

        user_id.click {

        }
        share.click {
            ShareDialog(requireContext()).apply { listener = this@MyselfFragment }.show()
        }

        /*设置顶部外边距为状态栏高度*/
        (setting.layoutParams as RelativeLayout.LayoutParams).topMargin = getStatusBarHeight(context)

        // The check keeps the fragment from registering twice when initView runs again; it pairs
        // with the unregister in onDestroy, so a login made on another screen still reaches it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
            EventBus.builder().sendNoSubscriberEvent(false).build()
        }
        // This is a direct call, not a posted event, so the header is filled synchronously on
        // every initView whether or not any event was sent.
        onMessageEvent(EventBusBean(50))
    }

    lateinit var shareDialog: ShareDialog

    override fun getLayoutId(): Int = R.layout.fm_myself

    override fun loadData() {}

    /**
     * ShareDialog was created with this fragment as its callback. wechatShareType shares through
     * WeChat and any other position shares through QQ.
     */
    override fun onSelect(position: Int) {
        // The logo is decoded on each selection and used by both branches. decodeResource returns
        // null if decoding fails, and the QQ branch then sends no image path.
        val bitmap: Bitmap? = BitmapFactory.decodeResource(resources, R.mipmap.icon_logo)
        when (position) {
            ShareDialog.constants.wechatShareType -> {
                val params = WeChatContent(context, 3).apply {
                    this.text = "专业级图照处理工具，照片修复 黑白上色 换背景换底色 拉伸放大无损高清"
                    this.imageUrl = "http://share.example/index.html"
                    this.title = resources.getString(R.string.app_name)
                    this.bitmap = bitmap
                }
                // register runs before share on every selection, so WeChatShare is set up with
                // this context before it sends.
                WeChatShare.register(context!!)
                WeChatShare.share(params, 1)
            }
            else -> {
                val context = context!!
                // ShareHelper keeps listener, tencent and imagePath as shared state. Each QQ share
                // overwrites all three before shareToQQ reads them.
                ShareHelper.listener = ShareHelper.ShareListener(context)
                ShareHelper.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context)
                val activity = activity!!
                var title: String? = resources.getString(R.string.app_name)
                // If createInstance gave null, a toast is posted to the main looper and nothing is
                // shared.
                if (ShareHelper.tencent == null) {
                    val baseContext = activity.baseContext
                    if (baseContext != null && !TextUtils.isEmpty("请先初始化")) {
                        Handler(Looper.getMainLooper()).post(ToastRunnable(baseContext, "请先初始化"))
                    }
                } else {
                    val bundle = Bundle()
                    if (bitmap != null) {
                        // 分享用的图片先保存到应用私有目录
                        ShareHelper.imagePath = "${MyApp.instance?.filesDir}/${System.currentTimeMillis()}.png"
                        val file = File(ShareHelper.imagePath)
                        // A stale file is removed only when a file with the same millisecond name
                        // already exists.
                        if (file.exists()) {
                            file.delete()
                        }
                        // use closes the stream even if compress throws. The quality argument has
                        // no effect for lossless PNG.
                        FileOutputStream(file).use { stream ->
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        }
                    } else {
                        ShareHelper.imagePath = null
                    }
                    bundle.putInt("req_type", 1)
                    // The fallback reads the label resource from the package info. A failed lookup
                    // leaves title null, and that null is put into the bundle.
                    if (title == null) {
                        val packageManager = activity.packageManager
                        title = try {
                            val labelRes = packageManager.getPackageInfo(activity.packageName, 0).applicationInfo.labelRes
                            activity.resources.getString(labelRes)
                        } catch (e: PackageManager.NameNotFoundException) {
                            e.printStackTrace()
                            null
                        }
                    }
                    bundle.putString("title", title)
                    bundle.putString("summary",
                            "专业级图照处理工具，照片修复 黑白上色 换背景换底色 拉伸放大无损高清")
                    bundle.putString("targetUrl", "http://share.example/index.html")
                    // Copying the value into a local lets the null check smart-cast it, which the
                    // mutable shared property would not allow.
                    val imagePath = ShareHelper.imagePath
                    if (imagePath != null) {
                        bundle.putString("imageUrl", imagePath)
                    }
                    val packageManager = activity.packageManager
                    // appName is resolved the same way as the title fallback.
                    // NameNotFoundException yields null.
                    val appName: String? = try {
                        val labelRes = packageManager.getPackageInfo(activity.packageName, 0).applicationInfo.labelRes
                        activity.resources.getString(labelRes)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                        null
                    }
                    bundle.putString("appName", appName)
                    // The non-null assertion holds because this branch is reached only after
                    // tencent was checked non-null above.
                    ShareHelper.tencent!!.shareToQQ(activity, bundle, ShareHelper.listener)
                }
            }
        }
    }

    /**
     * Unregistering here pairs with the guarded register in initView, so events stop reaching a
     * destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        //注销
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: EventBusBean) {
        // Without a view (on the back stack) there is no header; initView calls this again when
        // the view comes back.
        if (view == null) return
        when (bean.code) {
            // Code 50 is the only code handled. When ensureLoggedIn(null) returns true, the header
            // is filled from UserManager's user. Otherwise it is reset to zero coins, the
            // signed-out label, a hidden id and the default avatar.
            50 -> if (UserManager.getInstance(context).ensureLoggedIn(null)) {
                val userBean = UserManager.getInstance(context).user
                coin.text = userBean.gold.toString()
                name.text = userBean.nickname.toString()
                user_id.visibility = View.VISIBLE
                // A null URL becomes an empty string so load gets a non-null model. The
                // placeholder and the error image are both the default avatar, so a missing or
                // failed head image looks the same.
                val headimgurl = userBean.headimgurl ?: ""
                val imageView = img
                if (imageView != null) {
                    val requestBuilder = Glide.with(context!!).load(headimgurl as Any)
                    requestBuilder.thumbnail(0.5f)
                    // RGB_565 uses half the memory of ARGB_8888 for the avatar.
                    // DiskCacheStrategy.ALL caches both the source and the cropped result.
                    val options = RequestOptions().centerCrop().dontAnimate().format(DecodeFormat.PREFER_RGB_565)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.icon_define_head_av)
                            .error(R.mipmap.icon_define_head_av)
                    requestBuilder.apply(options!!).into(imageView)
                }
            } else {
                // This branch shows the signed-out state. It also overwrites any avatar an earlier
                // signed-in event loaded.
                coin.text = "0"
                name.text = "未登陆"
                user_id.visibility = View.GONE
                img.setImageResource(R.mipmap.icon_define_head_av)
            }
            else -> {}
        }
    }

}
