/*
 * Gives each screen a shared frame. onCreate sets the base layout, inflates the subclass layout
 * from getLayoutId() into its main container, then calls initView, so subclass views exist by the
 * time initView runs. The show* methods switch the prepare and error overlays of that frame, and
 * the loading dialog is created on first use. While ActivityStack exists, each created activity is
 * recorded there, and lifecycle calls are reported to the analytics session agent.
 * applyImmersiveBar drives an ImmersionBar helper cached under the activity's toString() key, and
 * onDestroy drops that entry.
 */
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
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.BarConfig
import com.gyf.immersionbar.FitsKeyboard
import com.gyf.immersionbar.FlymeOSStatusBarFontUtils
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.NavigationBarObserver
import com.gyf.immersionbar.OSUtils
import com.gyf.immersionbar.TitleBarFitRunnable
import com.gyf.immersionbar.ViewUtils

abstract class BaseActivity : FragmentActivity() {

    var loadingDialog: BaseDialog? = null

    /**
     * A null view is skipped, so nothing is registered and no click closes the activity.
     */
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
        // The base layout must be set first. findBaseView looks up base_main, reload and the
        // overlays in it, and the casts that follow throw if those views are missing or of another
        // type.
        setContentView(R.layout.layout_base)
        (findBaseView(ViewIds.base_main) as FrameLayout).addView(
            LayoutInflater.from(this).inflate(getLayoutId(), null)
        )
        // initView runs after the subclass layout is attached, so it can find the subclass's
        // views. It also runs before the reload click is wired.
        initView()
        (findBaseView(ViewIds.reload) as TextView).apply {
            // Tapping reload only calls onRetry. Unlike the fragment, the overlays are not
            // switched here, so a subclass that wants the prepare overlay shown calls showLoading
            // itself.
            ViewUtils.click(this) {
                onRetry()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This call and the ones in onPause and onResume pass this activity to the shared session
        // agent instance.
        com.umeng.analytics.SessionAgent.getInstance().onKillProcess(this)
        if (ActivityStack.getInstance() != null) {
            // Removal is by reference. A second instance of a class that onCreate did not add
            // therefore leaves the listed instance in place.
            ActivityStack.activities.remove(this)
        }
        // The bar helper cached by applyImmersiveBar goes with its activity, and so does its
        // observer.
        ImmersionBar.immersionBarMap.remove(toString())?.navigationBarObserver?.let { contentResolver.unregisterContentObserver(it) }
    }

    override fun onPause() {
        super.onPause()
        com.umeng.analytics.SessionAgent.getInstance().onPause(this)
    }

    override fun onResume() {
        super.onResume()
        com.umeng.analytics.SessionAgent.getInstance().onResume(this)
    }

    /**
     * Every container and overlay lookup in this class goes through here. A subclass that
     * overrides it changes where onCreate and the show* methods find their views.
     */
    open fun findBaseView(id: Int): View? = findViewById(id)

    fun getLoadingDialog(): LoadingDialog {
        // Created on the first call and kept, so later calls return the same dialog. The field is
        // public and typed BaseDialog, so if other code stores a different BaseDialog there, the
        // cast below throws.
        if (loadingDialog == null) loadingDialog = LoadingDialog(this)
        return loadingDialog as LoadingDialog
    }

    /**
     * Only the prepare and error overlays change. base_main keeps whatever visibility it has.
     */
    fun showLoading() {
        (findBaseView(ViewIds.base_prepare) as LinearLayout).visibility = View.VISIBLE
        (findBaseView(ViewIds.base_error) as LinearLayout).visibility = View.GONE
    }

    fun showLoadingDialog(msg: String) {
        getLoadingDialog().showWithMessage(msg)
    }

    fun dismissLoadingDialog() {
        // Does nothing when no dialog has been created yet.
        loadingDialog?.dismiss()
    }

    /**
     * Hides both overlays. base_main is never hidden by this class, so nothing else needs to
     * change.
     */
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
     * The default does nothing. It is called when the reload view is tapped.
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
        // The helper is keyed by this activity's toString(), the same key onDestroy removes.
        // Repeated calls on one activity therefore reuse one helper and its once-only flags:
        // cutoutModeSet, defaultNavigationBarColorSaved and statusBarFitted.
        val helperName = toString()
        var helper: ImmersionBar? = ImmersionBar.immersionBarMap[helperName]
        if (helper == null) {
            helper = ImmersionBar(this)
            ImmersionBar.immersionBarMap[helperName] = helper
        }
        // These settings overwrite the helper's params on every call. Both bar colors become 0,
        // navigation bar handling is off and the layout is full screen. With no targetView, the
        // status color later is blendARGB(0, 0, alpha), which is 0 for any alpha.
        val config = helper.barParams
        var darkFlymeIcons = false
        config.isSupportActionBar = false
        config.navigationBarEnable = false
        config.statusBarColor = 0
        config.navigationBarColor = 0
        config.fullScreen = true
        // This runs before the auto-dark check below, which may call statusBarDarkFont again and
        // override this choice.
        helper.statusBarDarkFont(darkLight, 0.0f)

        if (targetView != null) {
            // A mode already set to non-zero is kept. Only an unset mode switches to 1, which fits
            // config.titleBarView in the block further down.
            if (helper.fitsStatusBarType == 0) {
                helper.fitsStatusBarType = 1
            }
            // With a target view, statusBarColorEnabled makes the bar color blend toward
            // config.statusBarColorTransform instead of 0, in both API branches below.
            config.titleBarView = targetView
            config.statusBarColorEnabled = true
        }
        // Keyboard fitting is switched on with mode 0 on every call. The keyboard block near the
        // end acts on these two values.
        config.keyboardEnable = true
        config.keyboardMode = 0

        // status bar colors above this value count as light
        if (config.autoStatusBarDarkModeEnable) {
            // A color counts as light only when it is non-zero and, read as a signed ARGB int,
            // above the threshold. With the color of 0 set above, the font is set non-dark with
            // the auto alpha.
            val statusBarColor = config.statusBarColor
            helper.statusBarDarkFont(statusBarColor != 0 && statusBarColor > -4539718, config.autoStatusBarDarkModeAlpha)
        }

        // same for the navigation bar
        if (config.autoNavigationBarDarkModeEnable) {
            val navigationBarColor = config.navigationBarColor
            val navigationBarLight = navigationBarColor != 0 && navigationBarColor > -4539718
            val navigationBarAlpha = config.autoNavigationBarDarkModeAlpha
            // Stored for the SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR check and the MIUI call further
            // down.
            config.navigationBarDarkIcon = navigationBarLight
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists only from API 26, as the O check below
            // shows. Below that, a light bar keeps the alpha from
            // config.autoNavigationBarDarkModeAlpha.
            if (navigationBarLight && !OSUtils.isMIUI6Later() && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                config.navigationBarAlpha = navigationBarAlpha
            } else {
                config.navigationBarAlpha = 0.0f
            }
        }

        // On EMUI 3.x, the KitKat navigation option stays on only if the EMUI 3 option is also on.
        // A false value is never turned true here.
        if (OSUtils.isEMUI3_x()) {
            if (config.navigationBarWithKitkatEnable) {
                config.navigationBarWithKitkatEnable = config.navigationBarWithEMUI3Enable
            }
        }

        // Rebuilt on each call. Every barConfig read below, such as bar heights, widths and
        // navigation position, uses this instance.
        helper.barConfig = BarConfig(helper.activity)

        // For a fragment helper, the owning activity's helper, found by the activity's toString()
        // key, is given this same params object, so both read one config.
        if (helper.isFragment) {
            val activityHelper = ImmersionBar.immersionBarMap[helper.activity.toString()]
            if (activityHelper != null) {
                activityHelper.barParams = config
            }
        }

        // Pre-Lollipop and EMUI 3.x keep just LAYOUT_STABLE from here. The Lollipop branch
        // replaces it with its own set.
        var uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_x()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !helper.cutoutModeSet) {
                val lp = helper.window.attributes
                // This is applied once per helper, guarded by helper.cutoutModeSet.
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                helper.window.attributes = lp
                helper.cutoutModeSet = true
            }
            // remember the original navigation bar color once
            if (!helper.defaultNavigationBarColorSaved) {
                config.defaultNavigationBarColor = helper.window.navigationBarColor
                helper.defaultNavigationBarColorSaved = true
            }
            // LAYOUT_FULLSCREEN lets content draw under the status bar. The HIDE_NAVIGATION layout
            // flag is added only when navigation handling is on, which this method switches off at
            // the top.
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            if (config.fullScreen && config.navigationBarEnable) {
                flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            }
            // The translucent flags must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added,
            // or the window ignores the statusBarColor and navigationBarColor assigned next.
            helper.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (helper.barConfig.hasNavigationBar) {
                helper.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
            helper.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            if (config.statusBarColorEnabled) {
                helper.window.statusBarColor = ColorUtils.blendARGB(config.statusBarColor, config.statusBarColorTransform, config.statusBarAlpha)
            } else {
                helper.window.statusBarColor = ColorUtils.blendARGB(config.statusBarColor, 0, config.statusBarAlpha)
            }
            // navigationBarEnable is false from the top of this method, so the window gets back
            // the color saved in defaultNavigationBarColor.
            if (config.navigationBarEnable) {
                helper.window.navigationBarColor = ColorUtils.blendARGB(config.navigationBarColor, config.navigationBarColorTransform, config.navigationBarAlpha)
            } else {
                helper.window.navigationBarColor = config.defaultNavigationBarColor
            }
            // LIGHT_STATUS_BAR needs API 23. On older versions the dark font setting adds no flag
            // here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && config.statusBarDarkFont) {
                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            uiFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config.navigationBarDarkIcon) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                flags
            }
        } else {
            // translucent status bar with a colored view drawn behind it
            helper.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The colored view is found by a fixed id, so repeated calls reuse one view instead of
            // stacking new ones. Its height is set only when it is first created.
            var statusBarView = helper.decorView.findViewById<View>(ImmersionBar.IMMERSION_STATUS_BAR_VIEW_ID)
            if (statusBarView == null) {
                statusBarView = View(helper.activity)
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    helper.barConfig.statusBarHeight
                )
                layoutParams.gravity = Gravity.TOP
                statusBarView.layoutParams = layoutParams
                statusBarView.visibility = View.VISIBLE
                statusBarView.id = ImmersionBar.IMMERSION_STATUS_BAR_VIEW_ID
                helper.decorView.addView(statusBarView)
            }
            if (config.statusBarColorEnabled) {
                statusBarView.setBackgroundColor(ColorUtils.blendARGB(config.statusBarColor, config.statusBarColorTransform, config.statusBarAlpha))
            } else {
                statusBarView.setBackgroundColor(ColorUtils.blendARGB(config.statusBarColor, 0, config.statusBarAlpha))
            }
            // The navigation bar view is found or created by id, like the status view. It is sized
            // to the bar's height at the bottom or its width at the end side. It is shown only
            // when navigation handling and the KitKat option are on and the bar is not hidden,
            // which this method's settings never allow, so it ends up GONE.
            if (helper.barConfig.hasNavigationBar || OSUtils.isEMUI3_x()) {
                if (config.navigationBarEnable && config.navigationBarWithKitkatEnable) {
                    helper.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                } else {
                    helper.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                // The stored sizes are filled only while still 0, so the first non-zero value read
                // is kept across calls.
                if (helper.navigationBarHeight == 0) {
                    helper.navigationBarHeight = helper.barConfig.navigationBarHeight
                }
                if (helper.navigationBarWidth == 0) {
                    helper.navigationBarWidth = helper.barConfig.navigationBarWidth
                }
                var navBarView = helper.decorView.findViewById<View>(ImmersionBar.IMMERSION_NAVIGATION_BAR_VIEW_ID)
                if (navBarView == null) {
                    navBarView = View(helper.activity)
                    navBarView.id = ImmersionBar.IMMERSION_NAVIGATION_BAR_VIEW_ID
                    helper.decorView.addView(navBarView)
                }
                val params: FrameLayout.LayoutParams
                if (helper.barConfig.isNavigationAtBottom()) {
                    params = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        helper.barConfig.navigationBarHeight
                    )
                    params.gravity = Gravity.BOTTOM
                } else {
                    params = FrameLayout.LayoutParams(
                        helper.barConfig.navigationBarWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    params.gravity = Gravity.END
                }
                navBarView.layoutParams = params
                navBarView.setBackgroundColor(ColorUtils.blendARGB(config.navigationBarColor, config.navigationBarColorTransform, config.navigationBarAlpha))
                if (config.navigationBarEnable && config.navigationBarWithKitkatEnable && !config.hideNavigationBar) {
                    navBarView.visibility = View.VISIBLE
                } else {
                    navBarView.visibility = View.GONE
                }
            }
        }

        // flags for the hidden bars: status bar, navigation bar, both or none
        when (config.barHide.ordinal) {
            0 -> uiFlags = uiFlags or 0x404
            1 -> uiFlags = uiFlags or 0x202
            2 -> uiFlags = uiFlags or 0x206
            3 -> uiFlags = uiFlags or 0
        }
        // IMMERSIVE_STICKY is added in every case. The result is applied to the decor view only
        // after the padding work below.
        val systemUiFlags = uiFlags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // padding of the content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !OSUtils.isEMUI3_x()) {
            // If checkFitsSystemWindows reports the content view as fitting, padding is added only
            // for an action bar. This method disables the action bar option, so no padding is set
            // in that case.
            if (ImmersionBar.checkFitsSystemWindows(helper.decorView.findViewById<View>(android.R.id.content))) {
                if (config.isSupportActionBar) {
                    helper.setPadding(0, helper.barConfig.actionBarHeight, 0, 0)
                }
            } else {
                // Otherwise the top padding is the status bar height only for fits type 4 with
                // config.fits on. For example, a status bar of 60 gives a padding of 60, and any
                // other type gives 0.
                var paddingTop = if (config.fits && helper.fitsStatusBarType == 4) helper.barConfig.statusBarHeight else 0
                if (config.isSupportActionBar) {
                    paddingTop = helper.barConfig.actionBarHeight + helper.barConfig.statusBarHeight
                }
                helper.setPadding(0, paddingTop, 0, 0)
            }
        } else {
            if (ImmersionBar.checkFitsSystemWindows(helper.decorView.findViewById<View>(android.R.id.content))) {
                if (config.isSupportActionBar) {
                    helper.setPadding(0, helper.barConfig.actionBarHeight, 0, 0)
                }
            } else {
                var paddingTop = if (config.fits && helper.fitsStatusBarType == 4) helper.barConfig.statusBarHeight else 0
                if (config.isSupportActionBar) {
                    paddingTop = helper.barConfig.actionBarHeight + helper.barConfig.statusBarHeight
                }
                // Right and bottom padding reserve room for a visible KitKat navigation bar: its
                // height at the bottom or its width at the side, cleared again when the bar is
                // hidden. With navigationBarEnable false, both stay 0.
                val barConfig = helper.barConfig
                var paddingRight = 0
                var paddingBottom = 0
                if (barConfig.hasNavigationBar) {
                    if (config.navigationBarEnable && config.navigationBarWithKitkatEnable) {
                        if (!config.fullScreen) {
                            if (barConfig.isNavigationAtBottom()) {
                                paddingBottom = helper.barConfig.navigationBarHeight
                            } else {
                                paddingRight = helper.barConfig.navigationBarWidth
                            }
                        }
                        if (config.hideNavigationBar) {
                            if (helper.barConfig.isNavigationAtBottom()) {
                                paddingBottom = 0
                            } else {
                                paddingRight = 0
                            }
                        } else if (!helper.barConfig.isNavigationAtBottom()) {
                            paddingRight = helper.barConfig.navigationBarWidth
                        }
                    }
                }
                helper.setPadding(0, paddingTop, paddingRight, paddingBottom)
            }
            // On EMUI 3.x, an observer on the navigation bar setting is registered once per
            // helper, and only when the navigation view exists. onDestroy unregisters it together
            // with the helper.
            if (!helper.isFragment && OSUtils.isEMUI3_x()) {
                val navBarView = helper.decorView.findViewById<View>(ImmersionBar.IMMERSION_NAVIGATION_BAR_VIEW_ID)
                if (config.navigationBarEnable && config.navigationBarWithKitkatEnable) {
                    if (navBarView != null && helper.navigationBarObserver == null) {
                        helper.navigationBarObserver = NavigationBarObserver(helper, Handler(), navBarView)
                        val activity = helper.activity
                        if (activity != null && activity.contentResolver != null && helper.navigationBarObserver != null) {
                            helper.activity.contentResolver.registerContentObserver(
                                Settings.System.getUriFor("navigationbar_is_min"),
                                true,
                                helper.navigationBarObserver
                            )
                        }
                    }
                } else {
                    navBarView!!.visibility = View.GONE
                }
            }
        }
        // This assignment replaces every system UI flag the decor view had, including any set
        // elsewhere before this call.
        helper.decorView.systemUiVisibility = systemUiFlags

        // miui
        if (OSUtils.isMIUI6Later()) {
            // MIUI gets the dark state through setMIUIBarDark with these extra flag names. The
            // navigation flag is sent only when navigation handling is on.
            helper.setMIUIBarDark(helper.window, "EXTRA_FLAG_STATUS_BAR_DARK_MODE", config.statusBarDarkFont)
            if (config.navigationBarEnable) {
                helper.setMIUIBarDark(helper.window, "EXTRA_FLAG_NAVIGATION_BAR_DARK_MODE", config.navigationBarDarkIcon)
            }
        }

        // flyme
        if (OSUtils.isFlymeOS4Later()) {
            // A non-zero Flyme font color is applied through the reflected icon-color method when
            // that method is available. Otherwise, dark icons are derived from the color's
            // brightness. A zero color falls back to the plain dark-font setting.
            val statusBarFontColor = config.flymeOSStatusBarFontColor
            if (statusBarFontColor != 0) {
                val activity = helper.activity
                val setIconColor = FlymeOSStatusBarFontUtils.setStatusBarColorIconMethod
                if (setIconColor != null) {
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
                        // Blue, green and red are weighted 15, 75 and 38, summed and shifted right
                        // by 7. Black 0xFF000000 gives 0, which is under 50, so the icons go dark.
                        // White 0xFFFFFFFF gives 255 * 128 = 32640, shifted to 255, so the icons
                        // stay light.
                        darkFlymeIcons = true
                    }
                    if (FlymeOSStatusBarFontUtils.statusBarColorField != null) {
                        FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(activity, darkFlymeIcons, darkFlymeIcons)
                        val window = activity.window
                        try {
                            FlymeOSStatusBarFontUtils.setStatusBarColor(window, statusBarFontColor)
                            if (Build.VERSION.SDK_INT > 22) {
                                FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(window.decorView, true)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(activity, darkFlymeIcons)
                    }
                }
            } else {
                FlymeOSStatusBarFontUtils.setStatusBarDarkIcon(helper.activity, config.statusBarDarkFont)
            }
        }

        // fit the target view below the status bar, only once
        if (!helper.statusBarFitted) {
            // Type 1 grows the title bar's height and top padding. Type 2 adds the status bar
            // height to its top margin. Type 3 sizes config.statusBarView to that height. Any
            // other type, 4 included, does nothing here and leaves statusBarFitted false.
            when (helper.fitsStatusBarType) {
                1 -> {
                    val activity = helper.activity
                    val view = config.titleBarView
                    if (activity != null && view != null) {
                        val layoutParams = view.layoutParams
                        val height = layoutParams.height
                        // WRAP_CONTENT and MATCH_PARENT are negative constants, so adding to them
                        // would give a nonsense height. Those cases are deferred to the posted
                        // runnable. For a fixed height of 100 and
                        // ImmersionBar.getStatusBarHeight(activity) of 60, the height becomes 160
                        // and the top padding grows by 60, so the content keeps its place.
                        if (height != ViewGroup.LayoutParams.WRAP_CONTENT &&
                            height != ViewGroup.LayoutParams.MATCH_PARENT
                        ) {
                            layoutParams.height = ImmersionBar.getStatusBarHeight(activity) + height
                            view.setPadding(
                                view.paddingLeft,
                                ImmersionBar.getStatusBarHeight(activity) + view.paddingTop,
                                view.paddingRight,
                                view.paddingBottom
                            )
                        } else {
                            // The runnable is posted to the view's message queue, so it runs after
                            // this call returns.
                            view.post(TitleBarFitRunnable(layoutParams, view, activity))
                        }
                    }
                    // The view is marked fitted even if nothing changed because the activity or
                    // view was null. Later calls skip fitting either way.
                    helper.statusBarFitted = true
                }
                2 -> {
                    val activity = helper.activity
                    val view = config.titleBarView
                    if (activity != null && view != null) {
                        // The cast throws if the title bar's parent does not give it margin layout
                        // params.
                        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(
                            layoutParams.leftMargin,
                            ImmersionBar.getStatusBarHeight(activity) + layoutParams.topMargin,
                            layoutParams.rightMargin,
                            layoutParams.bottomMargin
                        )
                    }
                    helper.statusBarFitted = true
                }
                3 -> {
                    val activity = helper.activity
                    val view = config.statusBarView
                    if (activity != null && view != null) {
                        val layoutParams = view.layoutParams
                        layoutParams.height = ImmersionBar.getStatusBarHeight(activity)
                        view.layoutParams = layoutParams
                    }
                    helper.statusBarFitted = true
                }
            }
        }

        // keyboard handling
        if (!helper.isFragment) {
            // keyboardEnable is set true above. For an activity helper, a FitsKeyboard is
            // therefore created on the first call and re-enabled with mode 0 on every call.
            if (config.keyboardEnable) {
                if (helper.fitsKeyboard == null) {
                    helper.fitsKeyboard = FitsKeyboard(helper, helper.activity, helper.window)
                }
                helper.fitsKeyboard.enable(config.keyboardMode)
            } else {
                helper.fitsKeyboard?.disable()
            }
        } else {
            // A fragment helper configures the owning activity's keyboard fitting instead, using
            // that helper's own params. Nothing happens if the activity has no cached helper.
            val helperParent = ImmersionBar.immersionBarMap[helper.activity.toString()]
            if (helperParent != null) {
                if (helperParent.barParams.keyboardEnable) {
                    if (helperParent.fitsKeyboard == null) {
                        helperParent.fitsKeyboard = FitsKeyboard(helperParent, helperParent.activity, helperParent.window)
                    }
                    helperParent.fitsKeyboard.enable(helperParent.barParams.keyboardMode)
                } else {
                    helperParent.fitsKeyboard?.disable()
                }
            }
        }

        // views colored together with the status bar
        if (config.viewMap.size != 0) {
            // Only the last pair in each value is used. An empty value falls back to
            // config.statusBarColor and config.statusBarColorTransform.
            for ((key, value) in config.viewMap) {
                var color = config.statusBarColor
                var blendColor = config.statusBarColorTransform
                for ((entryColor, entryBlendColor) in value) {
                    color = entryColor
                    blendColor = entryBlendColor
                }

                if (key != null) {
                    // An alpha of exactly 0, including -0.0, falls back to config.statusBarAlpha
                    // instead of config.viewAlpha.
                    if (Math.abs(config.viewAlpha - 0.0f) == 0.0f) {
                        key.setBackgroundColor(ColorUtils.blendARGB(color, blendColor, config.statusBarAlpha))
                        continue
                    }
                    // blendARGB with a ratio of 0 returns the first color and with 1 returns the
                    // second. For example, a viewAlpha of 0.5 gives the midpoint of color and
                    // blendColor.
                    key.setBackgroundColor(ColorUtils.blendARGB(color, blendColor, config.viewAlpha))
                }
            }
        }
    }

}
