package smokeb

import android.os.Looper
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import app.db.user.UserManager
import app.resource.ViewIds
import backend.BackendServer
import com.braravel.imageGreat.ui.LoginAct
import com.braravel.imageGreat.ui.SettingAct
import com.braravel.imageGreat.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ScreensBSmoke {
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun run() {
        val be = BackendServer.start()
        System.setProperty("imageGreat.backend", be.baseUrl())
        if (System.getProperty("smoke.main") != null) {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.onTabSelected(1); main.onTabSelected(2); main.onTabSelected(0)
        println("SMOKE fragments=" + main.supportFragmentManager.fragments.map { it.javaClass.simpleName + ":" + it.isHidden })
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        println("SMOKE toast=" + ShadowToast.getTextOfLatestToast())
        }

        val login = Robolectric.buildActivity(LoginAct::class.java).setup().get()
        login.findViewById<EditText>(ViewIds.phone).setText("13800000000")
        login.findViewById<TextView>(ViewIds.get_code_tv).performClick()
        waitFor { login.findViewById<TextView>(ViewIds.get_code_tv).text.endsWith("s") }
        println("SMOKE codeBtn=" + login.findViewById<TextView>(ViewIds.get_code_tv).text + " code=" + be.smsCode("13800000000"))
        login.findViewById<EditText>(ViewIds.code).setText(be.smsCode("13800000000"))
        login.findViewById<TextView>(ViewIds.login).performClick()
        waitFor { login.isFinishing }
        println("SMOKE loginFinished=" + login.isFinishing + " token=" + UserManager.getInstance(login).token)

        val set = Robolectric.buildActivity(SettingAct::class.java).setup().get()
        println("SMOKE cache=" + set.findViewById<TextView>(ViewIds.cache).text + " version=" + set.findViewById<TextView>(ViewIds.version_name).text)
        set.findViewById<android.view.View>(ViewIds.cache_layout).performClick()
        println("SMOKE cacheAfter=" + set.findViewById<TextView>(ViewIds.cache).text)
        set.findViewById<android.view.View>(ViewIds.login_out).performClick()
        set.onConfirm()
        waitFor { set.isFinishing }
        println("SMOKE logoutFinished=" + set.isFinishing + " token='" + UserManager.getInstance(set).token + "' next=" + shadowOf(set).nextStartedActivity?.component?.className)
        be.stop()
    }
}
