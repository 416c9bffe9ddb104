/*
 * Wraps each fragment's layout in the shared base frame. onCreateView puts the subclass layout
 * inside the base layout and keeps it as rootView, onViewCreated calls initView, and onStart calls
 * loadData each time the fragment starts. The show* methods switch between the main content,
 * prepare and error views. Lifecycle calls are passed to the analytics session agent.
 */
package app.base.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dialog.BaseDialog
import app.dialog.LoadingDialog
import com.braravel.imageGreat.R

abstract class BaseFragment : Fragment() {

    var rootView: View? = null
    var loadingDialog: BaseDialog? = null

    fun getLoadingDialog(): LoadingDialog {
        if (loadingDialog == null) {
            // context!! throws when the fragment is not attached. The dialog is created once and
            // reused.
            loadingDialog = LoadingDialog(context!!)
        }
        return loadingDialog as LoadingDialog
    }

    fun showLoading() {
        // Every show* call does nothing before onCreateView sets rootView. Unlike in the activity,
        // base_main is switched as well.
        rootView?.findViewById<LinearLayout>(R.id.base_prepare)?.visibility = View.VISIBLE
        rootView?.findViewById<FrameLayout>(R.id.base_main)?.visibility = View.GONE
        rootView?.findViewById<LinearLayout>(R.id.base_error)?.visibility = View.GONE
    }

    fun showLoadingDialog(msg: String) {
        getLoadingDialog().showWithMessage(msg)
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    fun showContent() {
        rootView?.findViewById<LinearLayout>(R.id.base_prepare)?.visibility = View.GONE
        rootView?.findViewById<FrameLayout>(R.id.base_main)?.visibility = View.VISIBLE
        rootView?.findViewById<LinearLayout>(R.id.base_error)?.visibility = View.GONE
    }

    fun showError() {
        rootView?.findViewById<LinearLayout>(R.id.base_prepare)?.visibility = View.GONE
        rootView?.findViewById<FrameLayout>(R.id.base_main)?.visibility = View.GONE
        rootView?.findViewById<LinearLayout>(R.id.base_error)?.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        com.umeng.analytics.SessionAgent.getInstance().onKillProcess(context)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment reloads its data.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        var activity = context
        // Without a context, the resume is logged and not reported. onPause and onStop pass the
        // context on even when it is null.
        if (activity == null) {
            com.umeng.commonsdk.debug.UMLog.aq(com.umeng.analytics.LogMessages.NULL_CONTEXT_IN_RESUME, 0, "\\|")
            return
        }

        com.umeng.analytics.SessionAgent.getInstance().onResume(activity)
    }

    override fun onPause() {
        super.onPause()
        com.umeng.analytics.SessionAgent.getInstance().onPause(context)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.layout_base, null)
        rootView?.findViewById<FrameLayout>(R.id.base_main)?.addView(inflater.inflate(getLayoutId(), null))
        rootView?.findViewById<TextView>(R.id.reload)?.let {
            com.gyf.immersionbar.ViewUtils.click(it) {
                // A reload tap shows the prepare view before onRetry, so a retry starts from the
                // loading state.
                showLoading()
                onRetry()
            }
        }
        return rootView
    }

    abstract fun initView()

    abstract fun loadData()

    abstract fun getLayoutId(): Int

    open fun onRetry(){

    }

}
