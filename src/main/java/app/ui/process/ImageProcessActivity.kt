/*
 * Base screen for one image operation, chosen by the TYPE intent extra. It shows a bitmap held in
 * the companion object and sets the title, progress text and size limits for each type. It checks
 * login and gold balance, then hands the bitmap to a WatermarkPresenter. initView registers for
 * EventBus messages that refresh the price and balance labels, and onDestroy unregisters. An OK
 * result for request 2001 sets paid and retries startProcess, which then skips the gold check.
 */
package app.ui.process

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.ui.BaseActivity
import app.db.user.UserManager
import app.dialog.CoinInsufficientDialog
import app.eventbus.EventBusBean
import app.update.WatermarkPresenter
import app.mvp.view.ComparisonView
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.ui.handle.CutActivity
import com.braravel.imageGreat.view.TitleLayout
import x.eventbus.EventBus
import x.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class ImageProcessActivity : BaseActivity(), ComparisonView {

    var imageView: ImageView? = null
    var priceText: TextView? = null
    var balanceText: TextView? = null
    /**
     * Set from TYPE in initView and passed to the cropping screen by setCut.
     */
    protected var processType = 104
    protected var progressText = "正在修复"
    var insufficientGoldDialog: CoinInsufficientDialog? = null
    /**
     * These three limits keep their defaults (false, false, 640000) unless setupLayout changes
     * them for type 107 or 105; startProcess passes them on to the presenter.
     */
    protected var haveMaxSize = false
    protected var fullProcess = false
    protected var maxSize = 640000L
    var processPresenter: WatermarkPresenter? = null
    var paid = false
        private set
    private var viewCache: HashMap<Int, View?>? = null


    override fun initView() {
        EventBus.getDefault().register(this)
        processType = intent.getIntExtra("TYPE", 104)
        showImage()
    }

    fun setupLayout(view: TitleLayout, options: Boolean) {
        applyImmersiveBar(view, options)
        view.setActivity(this)
        // Types not listed here leave the title, progress text and limits as they are; among the
        // listed types only 102 records no analytics event.
        when (intent.getIntExtra("TYPE", 101)) {
            104 -> {
                view.setTitle("确认修复")
                progressText = "正在修复"
                MyApp.trackEvent(this, "repair")
            }
            106 -> {
                view.setTitle("确认恢复")
                progressText = "正在恢复"
                MyApp.trackEvent(this, "stretching")
            }
            107 -> {
                haveMaxSize = true
                fullProcess = true
                progressText = "正在上色"
                maxSize = 640000L//800 * 800

                view.setTitle("黑白图像上色")
                MyApp.trackEvent(this, "coloring")
            }
            102 -> {
                view.setTitle("选择底色")
                progressText = "正在更换"
            }
            101 -> {
                view.setTitle("确认去噪")
                progressText = "正在去噪"
                MyApp.trackEvent(this, "denoising")
            }
            105 -> {
                view.setTitle("确认放大")
                progressText = "正在放大"
                haveMaxSize = false
                fullProcess = true
                maxSize = 2560000L
                MyApp.trackEvent(this, "enlarge")
            }
            108 -> {
                view.setTitle("确认增强")
                progressText = "正在增强"
                MyApp.trackEvent(this, "enhance")
            }
        }
    }

    open fun startProcess() {
        if (!UserManager.getInstance(this).ensureLoggedIn(this)) {
            return
        }
        // The gold check is skipped once paid is true or for type 107. For example, with 5 gold
        // and onceGold 10 the dialog shows and nothing is processed.
        if (!paid && intent.getIntExtra("TYPE", 101) != 107
            && UserManager.getInstance(this).user.gold < UserManager.getInstance(this).user.onceGold
        ) {
            // The dialog is created once and reused on later shortfalls.
            if (insufficientGoldDialog == null) {
                insufficientGoldDialog = CoinInsufficientDialog(this)
            }
            insufficientGoldDialog?.show()
            return
        }
        if (processPresenter == null) {
            processPresenter = WatermarkPresenter(this, this, this)
        }
        // the presenter takes the paid state as 1 / 0
        val paidFlag = if (paid) 1 else 0
        // originalBitmap takes precedence; defaultBitmap is used only when originalBitmap is null.
        originalBitmap?.let {
            processPresenter?.saveBitmap(
                it,
                intent.getIntExtra("TYPE", 101),
                progressText,
                paidFlag,
                fullProcess,
                haveMaxSize,
                maxSize
            )
        } ?: processPresenter?.saveBitmap(
            defaultBitmap,
            intent.getIntExtra("TYPE", 101),
            progressText,
            paidFlag,
            fullProcess,
            haveMaxSize,
            maxSize
        )
    }

    fun showImage() {
        // Uses the same precedence as startProcess, so the image shown is the one that would be
        // processed.
        originalBitmap?.let {
            imageView?.setImageBitmap(it)
        } ?: imageView?.setImageBitmap(defaultBitmap)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // An OK result for request 2001 marks the screen paid, which lets the retried
            // startProcess pass the gold check; any other OK result only redraws from the shared
            // bitmaps.
            if (requestCode == 2001) {
                paid = true
                startProcess()
            } else {
                showImage()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Only originalBitmap is cleared; defaultBitmap stays in the companion object for the next
        // instance.
        originalBitmap = null
    }

    fun setNextView(view: View) {
        com.gyf.immersionbar.ViewUtils.click(view) { startProcess() }
    }

    fun setCut(view: View) {
        com.gyf.immersionbar.ViewUtils.click(view) {
            // Nothing opens while defaultBitmap is null.
            defaultBitmap?.let {
                // The size arguments come from the HAVE_MAX_SIZE and MAX_SIZE extras, not from the
                // haveMaxSize and maxSize fields set in setupLayout.
                CutActivity.LAUNCHER.start(
                    this,
                    it,
                    processType,
                    intent.getBooleanExtra("HAVE_MAX_SIZE", false),
                    intent.getLongExtra("MAX_SIZE", 640000L)
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: EventBusBean) {
        // Only code 50 is handled. When logged out the labels show fixed values, and type 107
        // shows a price of 0, matching its exemption from the gold check.
        if (bean.code == 50) {
            if (!UserManager.getInstance(this).ensureLoggedIn(null)) {
                priceText?.text = "10金币/次"
                balanceText?.text = "余额：0金币"
            } else {
                if (intent.getIntExtra("TYPE", 101) == 107) {
                    priceText?.text = "0金币/次"
                } else {
                    priceText?.text = "${UserManager.getInstance(this).user.onceGold}金币/次"
                }
                balanceText?.text = "余额：${UserManager.getInstance(this).user.gold}金币"
            }
        }
    }

    override fun findBaseView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // As in the fragment's cache, a stored null is treated as a miss and searched again.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Companion storage, so one pair of bitmaps is shared by every instance; this class only reads
     * them and clears originalBitmap.
     */
    companion object BitmapCache {
        var originalBitmap: Bitmap? = null
        var defaultBitmap: Bitmap? = null
    }
}
