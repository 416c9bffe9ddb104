/*
 * Acts as a no-argument callback for AgreementDialog. When invoked, it stores the installed
 * versionCode under "Version" in the "shopKeeper" preferences and then dismisses the dialog.
 */
package app.ui.mine

import android.content.Context
import app.dialog.AgreementDialog
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.ui.main.MainActivity

/**
 * 保存当前版本号并关闭弹窗
 */
class SaveVersionAction(private val activity: MainActivity, private val dialog: AgreementDialog) : Function0<Unit> {
    override fun invoke() {
        val packageName = MyApp.instance?.packageName
        val versionCode: Int = try {
            activity.packageManager.getPackageInfo(packageName, 0).versionCode
        } catch (e: Exception) {
            e.printStackTrace()
            // Any lookup failure stores 0 as the version.
            0
        }
        MyApp.instance!!
                .getSharedPreferences("shopKeeper", Context.MODE_PRIVATE)
                .edit()
                .putInt("Version", versionCode)
                .apply()
        dialog.dismiss()
    }
}
