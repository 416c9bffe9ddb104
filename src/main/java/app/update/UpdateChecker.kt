/*
 * Checks the server for a newer app version, offers it in an UpgradeDialog, and later saves and
 * installs the downloaded APK. checkUpdate posts to the version endpoint and hands the reply to
 * handleVersion. handleVersion compares the installed versionCode with the server's code and shows
 * the dialog only for an http URL ending in .apk. The dialog gets this object as its listener and
 * the resolved download URL. ResponseHandler later calls downloadApk with the response and then
 * installApk on the UI thread. The upgradeDialog, view and activity fields are shared by all of
 * these steps.
 */
package app.update

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import app.resource.ViewIds
import app.callback.UpdateContract
import app.dialog.UpgradeDialog
import app.mvp.view.BaseView
import app.net.ApiClient
import app.net.base.BaseCallback
import app.util.ToastRunnable
import com.braravel.imageGreat.MyApp
import com.braravel.imageGreat.mvp.modle.FreshBean
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class UpdateChecker (owner: LifecycleOwner?, view: BaseView, activity: Activity) : UpdateContract {
    /**
     * Built on the first newer version and then reused. ResponseHandler dismisses it on failure,
     * and downloadApk fills its progress views.
     */
    var upgradeDialog: UpgradeDialog? = null
    var view: BaseView? = view
    var activity: Activity? = activity

    /**
     * manual marks a user-started check: only a manual check shows the loading dialog and the
     * already-latest toast.
     */
    override fun checkUpdate(manual: Boolean,context: Context?) {

        if (manual) {
            view?.showLoadingDialog("获取最新版本")
        }
        ApiClient.post("https://update.example/great/version/getFreshVersion",
            null,object : BaseCallback<FreshBean>(context){
                override fun onSuccess(result: FreshBean?) {
                    handleVersion(manual, result)
                    view?.dismissLoadingDialog()
                }

                // No toast appears on error, even for a manual check; the loading dialog just
                // closes.
                override fun onError() {
                    view?.dismissLoadingDialog()
                }

            })

    }

    /**
     * Does nothing for a null entity. Example: installed versionCode 5 and entity.code 6 with an
     * http URL ending in .apk shows the dialog and returns. Code 5, or a URL that fails the
     * checks, falls through to the manual toast.
     */
    fun handleVersion(manual: Boolean, entity: FreshBean?) {
        if (entity !=null) {
            // activity must be non-null whenever a non-null entity arrives, or this line throws.
            val context: Context = activity!!
            var oldVersionCode = 0
            val packageName: String? = MyApp.instance?.packageName
            //当前app的版本号
            try {
                // Any lookup failure leaves oldVersionCode at 0, so any server code above 0 counts
                // as newer.
                oldVersionCode = context.packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: Exception) {
                e.printStackTrace()
                oldVersionCode = 0
            }
            // A newer version whose URL fails the checks below is treated like no update and
            // reaches the manual toast.
            if (oldVersionCode < entity.code) {
                //弹窗
                if (!entity.downloadUrl.isNullOrEmpty()
                    && entity.downloadUrl.startsWith("http")
                    && entity.downloadUrl.endsWith(".apk")) {
                    // The dialog is created once and reused for later checks; only its info and
                    // URL are refreshed.
                    if (upgradeDialog == null) {
                        upgradeDialog = UpgradeDialog(activity!!)
                        upgradeDialog?.listener=this
                    }
                    upgradeDialog?.showUpgradeInfo(entity)
                    // The download goes to the backend setting's host when one is set.
                    upgradeDialog?.downloadUrl = ApiClient.resolve(entity.downloadUrl)
                    // Returning here skips the already-latest toast.
                    return
                }
            }
            if (manual) {
                val toastContext = activity!!
                // The literal is never empty, so a manual check always posts this toast.
                if (!TextUtils.isEmpty("当前已经是最新版本")) {
                    Handler(Looper.getMainLooper()).post(ToastRunnable(toastContext, "当前已经是最新版本"))
                }
            }
        }
    }

    // Writes the response body to 1111.apk in the files dir and shows the progress in the dialog
    fun downloadApk(activity: Activity, response: Response): File {
        var apkFile: File
        var `is`: InputStream? = null
        var fos: FileOutputStream? = null
        // Reads in 2048-byte chunks, and each chunk posts one progress update to the UI thread.
        val buffer = ByteArray(2048)
        var len = 0
        var sum: Long = 0// 总的读取
        try {
            `is` = response.body?.source()?.inputStream()
            // A missing body throws here, and the exception reaches the caller after the finally
            // block closes whatever was opened. contentLength is -1 for an unknown length, which
            // the progress math maps to 0.
            val total: Long = response.body?.contentLength()!!
            val dirs = File((activity.filesDir).toString())
            if (!dirs.exists()) {
                dirs.mkdirs()
            }
            // The name is fixed, so each download overwrites the previous APK.
            apkFile = File(dirs, "1111.apk")
            fos = FileOutputStream(apkFile)

            // The also block copies each read count into len, and the loop stops when read returns
            // -1 at end of stream.
            while (`is`?.read(buffer).also{if(it!=null)len=it} != -1) {
                sum += len
                fos.write(buffer, 0, len)
                // finalSum freezes this chunk's running total, because sum keeps changing before
                // the posted block runs.
                val finalSum = sum
                activity.runOnUiThread {
                    // For example, 1024 of 4096 bytes gives 1024 * 100 / 4096 = 25. An unknown
                    // length shows 0.
                    val progress: Long = if (total > 0) finalSum * 100 / total else 0
                    // Each update hides the bottom layout and shows the progress row, so the
                    // dialog switches to progress mode on the first chunk.
                    upgradeDialog?.apply {
                        this.findViewById<LinearLayout>(ViewIds.bottom)?.visibility=View.GONE
                        this.findViewById<LinearLayout>(ViewIds.progress_layout)?.visibility=View.VISIBLE
                        this.findViewById<ProgressBar>(ViewIds.progress)!!.progress=progress.toInt()
                        this.findViewById<TextView>(ViewIds.progress_tv)!!.text = "${progress.toInt()}%"
                    }
                }
            }
            fos.flush()

        } finally {
            // The body, the stream and the file are closed in separate try blocks, so a failure
            // closing one still lets the file be closed.
            try {
                response.body?.close()
                `is`?.close()
            } catch (ignored: IOException) {
            }
            try {
                fos?.close()
            } catch (ignored: IOException) {
            }
        }

        return apkFile
    }

    /**
     * Starts the installer only if the context and file exist and the APK's package name and
     * signatures match this installed app; otherwise it only logs.
     */
    fun installApk(context: Context?, file: File?) {
        if (context != null && file != null && file.exists()
            && isSignedLikeInstalledApp(context, file)) {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // From API 24 a file URI can't be shared with another app. So a FileProvider URI with
            // the package's .fileProvider authority is used, and URI permission grants are added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val apkUri: Uri = FileProvider.getUriForFile(context,
                    context.packageName+".fileProvider",file)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
            } else {
                val path = file.path
                try {
                    // On older releases the installer reads the file by path, so its permissions
                    // are opened first; a failed chmod is only printed.
                    Runtime.getRuntime().exec("chmod 777 $path")
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive")
            }
            context.startActivity(intent)
        } else {
            Log.i("==``", "下载错误")
        }
    }

    /**
     * True only when the archive parses and has this app's package name and a non-empty signature
     * set equal to the installed one. The comparison ignores order, and any exception gives false.
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(context: Context, file: File): Boolean {
        return try {
            val pm = context.packageManager
            val archive = pm.getPackageArchiveInfo(file.path, PackageManager.GET_SIGNATURES)
                ?: return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures
            val installedSigs = installed.signatures
            archive.packageName == context.packageName
                    && archiveSigs != null && installedSigs != null
                    && archiveSigs.isNotEmpty()
                    && archiveSigs.toSet() == installedSigs.toSet()
        } catch (e: Exception) {
            false
        }
    }
}
