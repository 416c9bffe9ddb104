package app.base.ui

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.resource.ViewIds
import app.dialog.BaseDialog
import app.dialog.LoadingDialog
import app.util.ActivityStack
import com.braravel.imageGreat.R
import java.lang.reflect.InvocationTargetException
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentActivity as d
import com.gyf.immersionbar.BarConfig
import com.gyf.immersionbar.FitsKeyboard
import com.gyf.immersionbar.FlymeOSStatusBarFontUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.NavigationBarObserver
import com.gyf.immersionbar.OSUtils
import com.gyf.immersionbar.ViewUtils
import com.gyf.immersionbar.TitleBarFitRunnable

abstract class BaseActivity : d() {

    var loadingDialog: BaseDialog? = null

    fun setFinishOnClick(view: View?) {
        if (view == null) return
        ViewUtils.click(view) { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration happens only while getInstance() returns non-null. Classes are compared by
        // exact runtime class, so each subclass is tracked separately and a second instance of a
        // listed class is not added.
        if (ActivityStack.getInstance() != null) {
            // keep at most one activity of each class in the stack
            var alreadyAdded = false
            for (activity in ActivityStack.activities) {
                if (this::class.java == activity::class.java) {
                    alreadyAdded = true
                    break
                }
            }
            if (!alreadyAdded) {
                ActivityStack.activities.add(this)
            }
        }
        // The base layout must be set before findBaseView can resolve its ids. The page layout is
        // inflated without a parent, so its root layout_ attributes are not applied.
        setContentView(R.layout.layout_base)
        (findBaseView(ViewIds.base_main) as FrameLayout).addView(
            LayoutInflater.from(this).inflate(getLayoutId(), null)
        )
        // This runs after the page layout is attached, so subclasses can look up their own views
        // here.
        initView()
        (findBaseView(ViewIds.reload) as TextView).apply {
            ViewUtils.click(this) {
                onRetry()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        c.s.a.d.e().d(this)
        if (ActivityStack.getInstance() != null) {
            ActivityStack.activities.remove(this)
        }
        // The bar helper cached by applyImmersiveBar goes with its activity, and so does its
        // observer.
        ImmersionBar.v.remove(toString())?.j?.let { contentResolver.unregisterContentObserver(it) }
    }

    override fun onPause() {
        super.onPause()
        c.s.a.d.e().c(this)
    }

    override fun onResume() {
        super.onResume()
        c.s.a.d.e().b(this)
    }

    open fun findBaseView(id: Int): View? = findViewById(id)

    fun getLoadingDialog(): LoadingDialog {
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        return loadingDialog as LoadingDialog
    }

    /**
     * base_main stays visible here, unlike in BaseFragment, so the loading view shows over the
     * content.
     */
    fun showLoading() {
        (findBaseView(ViewIds.base_prepare) as LinearLayout).visibility = View.VISIBLE
        (findBaseView(ViewIds.base_error) as LinearLayout).visibility = View.GONE
    }

    fun showLoadingDialog(s: String) {
        getLoadingDialog().showWithMessage(s)
    }

    fun dismissLoadingDialog() {
        // Does nothing if the dialog was never created.
        loadingDialog?.dismiss()
    }

    fun showContent() {
        (findBaseView(ViewIds.base_prepare) as LinearLayout).visibility = View.GONE
        (findBaseView(ViewIds.base_error) as LinearLayout).visibility = View.GONE
    }

    fun showError() {
        (findBaseView(ViewIds.base_prepare) as LinearLayout).visibility = View.GONE
        (findBaseView(ViewIds.base_error) as LinearLayout).visibility = View.VISIBLE
    }

    abstract fun initView()

    abstract fun getLayoutId(): Int

    /**
     * The reload button calls only this, so an override must switch to the loading state itself if
     * it wants one.
     */
    open fun onRetry(){

    }


    /**
     * Sets up the status bar and navigation bar of this screen.
     *
     * @param targetView view that is fitted below the status bar, or null
     * @param darkLight  passed on as the status bar font mode
     */
    fun applyImmersiveBar(targetView: View?, darkLight: Boolean) {
        // The helper is cached under this activity's toString(), so repeated calls on the same
        // instance reuse and reconfigure one helper.
        val helperName = toString()
        var helper: ImmersionBar? = ImmersionBar.v[helperName]
        if (helper == null) {
            helper = ImmersionBar(this)
            ImmersionBar.v[helperName] = helper
        }
        val config = helper.e
        var darkFlymeIcons = false
        // These fields are reset on every call, so repeated calls start from the same values
        // instead of accumulating earlier settings.
        config.x = false
        config.A = false
        config.a = 0
        config.b_3 = 0
        config.f = true
        helper.a(darkLight, 0.0f)

        if (targetView != null) {
            // A mode already set to non-zero is kept. Only an unset mode switches to 1, which fits
            // config.u in the block further down.
            if (helper.m == 0) {
                helper.m = 1
            }
            config.u = targetView
            config.o = true
        }
        config.y = true
        config.z = 0

        // status bar colors above this value count as light
        if (config.k) {
            val statusBarColor = config.a
            helper.a(statusBarColor != 0 && statusBarColor > -4539718, config.m)
        }

        // same for the navigation bar
        if (config.l) {
            val navigationBarColor = config.b_3
            val navigationBarLight = navigationBarColor != 0 && navigationBarColor > -4539718
            val navigationBarAlpha = config.n
            config.j = navigationBarLight
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, as the O check below
            // shows. Below that, a light bar keeps the alpha from config.n.
            if (navigationBarLight && !OSUtils.isMIUI6Later() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                config.e = navigationBarAlpha
            } else {
                config.e = 0.0f
            }
        }

        if (OSUtils.isEMUI3_x()) {
            if (config.B) {
                config.B = config.C
            }
        }

        helper.f = BarConfig(helper.a)

        if (helper.i) {
            val activityHelper = ImmersionBar.v[helper.a.toString()]
            if (activityHelper != null) {
                activityHelper.e = config
            }
        }

        var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_x()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !helper.o) {
                val lp = helper.b.attributes
                // This is applied once per helper, guarded by helper.o.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                helper.b.attributes = lp
                helper.o = true
            }
            // remember the original navigation bar color once
            if (!helper.n) {
                // This is read before this method writes navigationBarColor, so the restore below
                // returns to the color the window had before the first call.
                config.c_4 = helper.b.navigationBarColor
                helper.n = true
            }
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (config.f && config.A) {
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            // statusBarColor takes effect only while FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            helper.b.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (helper.f.c) {
                helper.b.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            helper.b.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (config.o) {
                helper.b.statusBarColor = ColorUtils.blendARGB(config.a, config.p, config.d)
            } else {
                helper.b.statusBarColor = ColorUtils.blendARGB(config.a, 0, config.d)
            }
            if (config.A) {
                helper.b.navigationBarColor = ColorUtils.blendARGB(config.b_3, config.q, config.e)
            } else {
                helper.b.navigationBarColor = config.c_4
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && config.i) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            uiFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config.j) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                flags
            }
        } else {
            // translucent status bar with a colored view drawn behind it
            helper.b.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The view is looked up by its id first, so repeated calls reuse one status bar view
            // instead of stacking new ones.
            var statusBarView = helper.c_4.findViewById<View>(ImmersionBar.t)
            if (statusBarView == null) {
                statusBarView = View(helper.a)
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    helper.f.a
                )
                layoutParams.gravity = Gravity.TOP
                statusBarView.layoutParams = layoutParams
                statusBarView.visibility = View.VISIBLE
                statusBarView.id = ImmersionBar.t
                helper.c_4.addView(statusBarView)
            }
            if (config.o) {
                statusBarView.setBackgroundColor(ColorUtils.blendARGB(config.a, config.p, config.d))
            } else {
                statusBarView.setBackgroundColor(ColorUtils.blendARGB(config.a, 0, config.d))
            }
            if (helper.f.c || OSUtils.isEMUI3_x()) {
                if (config.A && config.B) {
                    helper.b.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                } else {
                    helper.b.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                // These are filled only while still 0, so values from an earlier call are kept.
                if (helper.g == 0) {
                    helper.g = helper.f.d
                }
                if (helper.h == 0) {
                    helper.h = helper.f.e
                }
                // Same lookup by id as the status bar view, so only one navigation bar view is
                // ever added.
                var navBarView = helper.c_4.findViewById<View>(ImmersionBar.u)
                if (navBarView == null) {
                    navBarView = View(helper.a)
                    navBarView.id = ImmersionBar.u
                    helper.c_4.addView(navBarView)
                }
                val params: FrameLayout.LayoutParams
                if (helper.f.a()) {
                    params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        helper.f.d
                    )
                    params.gravity = Gravity.BOTTOM
                } else {
                    params = FrameLayout.LayoutParams(
                        helper.f.e,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    params.gravity = Gravity.END
                }
                navBarView.layoutParams = params
                navBarView.setBackgroundColor(ColorUtils.blendARGB(config.b_3, config.q, config.e))
                if (config.A && config.B && !config.g) {
                    navBarView.visibility = View.VISIBLE
                } else {
                    navBarView.visibility = View.GONE
                }
            }
        }

        // flags for the hidden bars: status bar, navigation bar, both or none
        when (config.h.ordinal) {
            0 -> uiFlags = uiFlags or 0x404
            1 -> uiFlags = uiFlags or 0x202
            2 -> uiFlags = uiFlags or 0x206
            3 -> uiFlags = uiFlags or 0
        }
        // IMMERSIVE_STICKY is added whatever bars are hidden.
        val systemUiFlags = uiFlags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // padding of the content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_x()) {
            if (ImmersionBar.a(helper.c_4.findViewById<View>(android.R.id.content))) {
                if (config.x) {
                    helper.a(0, helper.f.b, 0, 0)
                }
            } else {
                var paddingTop = if (config.t && helper.m == 4) helper.f.a else 0
                if (config.x) {
                    paddingTop = helper.f.b + helper.f.a
                }
                helper.a(0, paddingTop, 0, 0)
            }
        } else {
            if (ImmersionBar.a(helper.c_4.findViewById<View>(android.R.id.content))) {
                if (config.x) {
                    helper.a(0, helper.f.b, 0, 0)
                }
            } else {
                var paddingTop = if (config.t && helper.m == 4) helper.f.a else 0
                if (config.x) {
                    paddingTop = helper.f.b + helper.f.a
                }
                val barConfig = helper.f
                var paddingRight = 0
                var paddingBottom = 0
                if (barConfig.c) {
                    if (config.A && config.B) {
                        if (!config.f) {
                            if (barConfig.a()) {
                                paddingBottom = helper.f.d
                            } else {
                                paddingRight = helper.f.e
                            }
                        }
                        if (config.g) {
                            if (helper.f.a()) {
                                paddingBottom = 0
                            } else {
                                paddingRight = 0
                            }
                        } else if (!helper.f.a()) {
                            paddingRight = helper.f.e
                        }
                    }
                }
                helper.a(0, paddingTop, paddingRight, paddingBottom)
            }
            if (!helper.i && OSUtils.isEMUI3_x()) {
                val navBarView = helper.c_4.findViewById<View>(ImmersionBar.u)
                if (config.A && config.B) {
                    if (navBarView != null && helper.j == null) {
                        helper.j = NavigationBarObserver(helper, Handler(), navBarView)
                        val activity = helper.a
                        if (activity != null && activity.contentResolver != null && helper.j != null) {
                            helper.a.contentResolver.registerContentObserver(
                                Settings.System.getUriFor("navigationbar_is_min"),
                                true,
                                helper.j
                            )
                        }
                    }
                } else {
                    navBarView!!.visibility = View.GONE
                }
            }
        }
        helper.c_4.systemUiVisibility = systemUiFlags

        // miui
        if (OSUtils.isMIUI6Later()) {
            helper.a(helper.b, "EXTRA_FLAG_STATUS_BAR_DARK_MODE", config.i)
            if (config.A) {
                helper.a(helper.b, "EXTRA_FLAG_NAVIGATION_BAR_DARK_MODE", config.j)
            }
        }

        // flyme
        if (OSUtils.isFlymeOS4Later()) {
            val statusBarFontColor = config.w
            if (statusBarFontColor != 0) {
                val activity = helper.a
                val setIconColor = FlymeOSStatusBarFontUtils.a
                if (setIconColor != null) {
                    // Only these two reflection exceptions are caught and printed. Any other
                    // exception propagates.
                    try {
                        setIconColor.invoke(activity, statusBarFontColor)
                    } catch (e: IllegalAccessException) {
                        e.printStackTrace()
                    } catch (e: InvocationTargetException) {
                        e.printStackTrace()
                    }
                } else {
                    // dark icons when the font color has a low brightness
                    if (((statusBarFontColor and 0xff) * 15 +
                                (((0xff00 and statusBarFontColor) shr 8) * 75 +
                                        ((0xff0000 and statusBarFontColor) shr 16) * 38)) shr 7 < 50
                    ) {
                        darkFlymeIcons = true
                    }
                    if (FlymeOSStatusBarFontUtils.c != null) {
                        FlymeOSStatusBarFontUtils.a(activity, darkFlymeIcons, darkFlymeIcons)
                        val window = activity.window
                        try {
                            FlymeOSStatusBarFontUtils.a(window, statusBarFontColor)
                            if (Build.VERSION.SDK_INT > 22) {
                                FlymeOSStatusBarFontUtils.a(window.decorView, true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        FlymeOSStatusBarFontUtils.a(activity, darkFlymeIcons)
                    }
                }
            } else {
                FlymeOSStatusBarFontUtils.a(helper.a, config.i)
            }
        }

        // fit the target view below the status bar, only once
        if (!helper.l) {
            when (helper.m) {
                1 -> {
                    val activity = helper.a
                    val view = config.u
                    if (activity != null && view != null) {
                        val layoutParams = view.layoutParams
                        val height = layoutParams.height
                        // WRAP_CONTENT and MATCH_PARENT are negative constants, so adding to them
                        // would give a nonsense height. Those cases are deferred to the posted
                        // runnable. For a fixed height of 100 and ImmersionBar.a(activity) of 60, the
                        // height becomes 160 and the top padding grows by 60, so the content keeps
                        // its place.
                        if (height != ViewGroup.LayoutParams.WRAP_CONTENT &&
                            height != ViewGroup.LayoutParams.MATCH_PARENT
                        ) {
                            layoutParams.height = ImmersionBar.a(activity) + height
                            view.setPadding(
                                view.paddingLeft,
                                ImmersionBar.a(activity) + view.paddingTop,
                                view.paddingRight,
                                view.paddingBottom
                            )
                        } else {
                            view.post(TitleBarFitRunnable(layoutParams, view, activity))
                        }
                    }
                    helper.l = true
                }
                2 -> {
                    val activity = helper.a
                    val view = config.u
                    if (activity != null && view != null) {
                        // The cast requires the target view's parent to give MarginLayoutParams,
                        // otherwise it throws ClassCastException.
                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            ImmersionBar.a(activity) + layoutParams.topMargin,
                            layoutParams.rightMargin,
                            layoutParams.bottomMargin
                        )
                    }
                    helper.l = true
                }
                3 -> {
                    val activity = helper.a
                    val view = config.v
                    if (activity != null && view != null) {
                        val layoutParams = view.layoutParams
                        layoutParams.height = ImmersionBar.a(activity)
                        view.layoutParams = layoutParams
                    }
                    helper.l = true
                }
            }
        }

        // keyboard handling
        if (!helper.i) {
            if (config.y) {
                if (helper.k_2 == null) {
                    helper.k_2 = FitsKeyboard(helper, helper.a, helper.b)
                }
                helper.k_2.a(config.z)
            } else {
                helper.k_2?.a()
            }
        } else {
            // For a helper with i set, keyboard handling goes to the helper cached under the
            // activity's key, not to this helper.
            val helperParent = ImmersionBar.v[helper.a.toString()]
            if (helperParent != null) {
                if (helperParent.e.y) {
                    if (helperParent.k_2 == null) {
                        helperParent.k_2 = FitsKeyboard(helperParent, helperParent.a, helperParent.b)
                    }
                    helperParent.k_2.a(helperParent.e.z)
                } else {
                    helperParent.k_2?.a()
                }
            }
        }

        // views colored together with the status bar
        if (config.r.size != 0) {
            // Only the last pair in each value is used. An empty value falls back to config.a and
            // config.p.
            for ((key, value) in config.r) {
                var color = config.a
                var blendColor = config.p
                for ((entryColor, entryBlendColor) in value) {
                    color = entryColor
                    blendColor = entryBlendColor
                }

                if (key != null) {
                    // An alpha of exactly 0, including -0.0, falls back to config.d instead of
                    // config.s.
                    if (Math.abs(config.s - 0.0f) == 0.0f) {
                        key.setBackgroundColor(ColorUtils.blendARGB(color, blendColor, config.d))
                        continue
                    }
                    key.setBackgroundColor(ColorUtils.blendARGB(color, blendColor, config.s))
                }
            }
        }
    }

}
