// Stand-in for PictureSelector 2.x's picker screen (com.luck.picture.lib.PictureSelectorActivity): lists the
// device's pictures from MediaStore (videos for choose mode 2), newest first, in a grid drawn through the
// configured image engine; the user chooses up to the configured count (one in single mode, returning at
// once when isSingleDirectReturn is set), and the chosen LocalMedia items go to the callback-mode listener
// or back as the "extra_result_media" list with RESULT_OK. The layout is built in code.
package com.luck.picture.lib

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia

open class PictureSelectorActivity : Activity() {

    private lateinit var config: PictureSelectionConfig
    private val medias = ArrayList<LocalMedia>()
    private val selected = ArrayList<LocalMedia>()
    private lateinit var grid: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var doneView: TextView
    private val adapter = MediaAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = PictureSelectionConfig.getInstance()
        setContentView(buildLayout())
        config.selectionMedias?.forEach { media -> if (media != null && media.id > 0) selected.add(media) }
        if (isSingle()) {
            while (selected.size > 1) selected.removeAt(selected.size - 1)
        }
        val permissions = requiredPermissions()
        val missing = permissions.filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) {
            loadMedias()
        } else {
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), REQUEST_PERMISSION)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != REQUEST_PERMISSION) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            loadMedias()
        } else {
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show()
            emptyView.text = "没有读取相册的权限"
            emptyView.visibility = View.VISIBLE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancel()
    }

    private fun isSingle(): Boolean = config.selectionMode == 1

    private fun maxCount(): Int = if (isSingle()) 1 else config.maxSelectNum.coerceAtLeast(1)

    private fun isVideoMode(): Boolean = config.chooseMode == 2

    private fun requiredPermissions(): List<String> = when {
        Build.VERSION.SDK_INT >= 33 -> when (config.chooseMode) {
            1 -> listOf(Manifest.permission.READ_MEDIA_IMAGES)
            2 -> listOf(Manifest.permission.READ_MEDIA_VIDEO)
            else -> listOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        }
        else -> listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Loading here runs synchronously on the main thread from onCreate or the permission callback.
     * The library's picker loads its media on a worker thread.
     */
    private fun loadMedias() {
        medias.clear()
        val uris = when (config.chooseMode) {
            1 -> listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            2 -> listOf(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            else -> listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
        }
        for (uri in uris) {
            queryMedias(uri)
        }
        adapter.notifyDataSetChanged()
        emptyView.text = if (isVideoMode()) "没有视频" else "没有图片"
        emptyView.visibility = if (medias.isEmpty()) View.VISIBLE else View.GONE
        updateDone()
    }

    @Suppress("DEPRECATION")
    private fun queryMedias(uri: Uri) {
        val projection = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.MIME_TYPE
        )
        val cursor = try {
            contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")
        } catch (e: SecurityException) {
            null
        } ?: return
        cursor.use {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val dataColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            val mimeColumn = it.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)
            while (it.moveToNext()) {
                val id = it.getLong(idColumn)
                val data = it.getString(dataColumn)
                val mime = it.getString(mimeColumn)
                if (!config.isGif && "image/gif" == mime) continue
                val media = LocalMedia()
                media.id = id
                media.realPath = data
                media.path = if (Build.VERSION.SDK_INT >= 29) ContentUris.withAppendedId(uri, id).toString() else data
                media.mimeType = mime
                medias.add(media)
            }
        }
    }

    private fun indexOfSelected(media: LocalMedia): Int = selected.indexOfFirst { it.id == media.id }

    private fun onMediaClicked(media: LocalMedia) {
        val index = indexOfSelected(media)
        if (isSingle()) {
            if (config.isSingleDirectReturn) {
                selected.clear()
                selected.add(media)
                deliver()
                return
            }
            selected.clear()
            if (index < 0) selected.add(media)
        } else if (index >= 0) {
            selected.removeAt(index)
        } else {
            if (selected.size >= maxCount()) {
                val unit = if (isVideoMode()) "个视频" else "张图片"
                Toast.makeText(this, "你最多可以选择${maxCount()}$unit", Toast.LENGTH_SHORT).show()
                return
            }
            selected.add(media)
        }
        adapter.notifyDataSetChanged()
        updateDone()
    }

    private fun updateDone() {
        doneView.isEnabled = selected.isNotEmpty()
        doneView.alpha = if (selected.isNotEmpty()) 1f else 0.5f
        doneView.text = if (isSingle()) "完成" else "完成(${selected.size}/${maxCount()})"
    }

    private fun onDoneClicked() {
        if (selected.isEmpty()) return
        if (config.minSelectNum > 0 && selected.size < config.minSelectNum && !isSingle()) {
            Toast.makeText(this, "最少选择${config.minSelectNum}张", Toast.LENGTH_SHORT).show()
            return
        }
        deliver()
    }

    /** Hands the chosen items to the listener of callback mode, or back as the activity result. */
    private fun deliver() {
        val result = ArrayList(selected)
        val listener = PictureSelectionConfig.listener
        if (config.isCallbackMode && listener != null) {
            PictureSelectionConfig.listener = null
            listener.onResult(result)
            setResult(RESULT_OK)
        } else {
            setResult(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_RESULT_MEDIA, result))
        }
        finish()
    }

    private fun cancel() {
        val listener = PictureSelectionConfig.listener
        if (config.isCallbackMode && listener != null) {
            PictureSelectionConfig.listener = null
            listener.onCancel()
        }
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

    /**
     * The screen is one grid of every matching item under a bar with cancel, title and done. The
     * library's picker also offers an album folder list and a camera cell, which this stub leaves
     * out.
     */
    private fun buildLayout(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.parseColor("#393a3e"))
        root.fitsSystemWindows = true

        val bar = LinearLayout(this)
        bar.orientation = LinearLayout.HORIZONTAL
        bar.gravity = Gravity.CENTER_VERTICAL
        bar.setPadding(dp(12f), 0, dp(12f), 0)
        val cancelView = barText("取消")
        cancelView.setOnClickListener { cancel() }
        val titleView = barText(if (isVideoMode()) "选择视频" else "选择图片")
        titleView.gravity = Gravity.CENTER
        doneView = barText("完成")
        doneView.setOnClickListener { onDoneClicked() }
        bar.addView(cancelView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bar.addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        bar.addView(doneView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48f)))

        val content = FrameLayout(this)
        grid = RecyclerView(this)
        val span = if (config.imageSpanCount > 0) config.imageSpanCount else 4
        grid.layoutManager = GridLayoutManager(this, span)
        grid.adapter = adapter
        content.addView(grid, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        emptyView = TextView(this)
        emptyView.setTextColor(Color.WHITE)
        emptyView.gravity = Gravity.CENTER
        emptyView.visibility = View.GONE
        content.addView(emptyView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        root.addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    private fun barText(text: String): TextView {
        val view = TextView(this)
        view.text = text
        view.setTextColor(Color.WHITE)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        view.gravity = Gravity.CENTER_VERTICAL
        view.setPadding(dp(4f), 0, dp(4f), 0)
        return view
    }

    /** A square grid cell. */
    private class SquareFrameLayout(activity: Activity) : FrameLayout(activity) {
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        }
    }

    private class MediaHolder(val cell: FrameLayout, val image: ImageView, val check: TextView) : RecyclerView.ViewHolder(cell)

    private inner class MediaAdapter : RecyclerView.Adapter<MediaHolder>() {
        override fun getItemCount(): Int = medias.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder {
            val cell = SquareFrameLayout(this@PictureSelectorActivity)
            val margin = dp(1f)
            val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(margin, margin, margin, margin)
            cell.layoutParams = params
            val image = ImageView(this@PictureSelectorActivity)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            cell.addView(image, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            val check = TextView(this@PictureSelectorActivity)
            check.gravity = Gravity.CENTER
            check.setTextColor(Color.WHITE)
            check.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            val checkParams = FrameLayout.LayoutParams(dp(22f), dp(22f), Gravity.TOP or Gravity.END)
            checkParams.setMargins(0, dp(6f), dp(6f), 0)
            cell.addView(check, checkParams)
            return MediaHolder(cell, image, check)
        }

        override fun onBindViewHolder(holder: MediaHolder, position: Int) {
            val media = medias[position]
            val path = if (!TextUtils.isEmpty(media.realPath)) media.realPath!! else media.path ?: ""
            val engine = PictureSelectionConfig.imageEngine
            if (engine != null) {
                engine.loadGridImage(holder.image.context, path, holder.image)
            } else {
                Glide.with(holder.image).load(path).into(holder.image)
            }
            val index = indexOfSelected(media)
            val badge = GradientDrawable()
            badge.shape = GradientDrawable.OVAL
            if (index >= 0) {
                badge.setColor(Color.parseColor("#43c117"))
                holder.check.text = if (isSingle()) "✓" else (index + 1).toString()
                holder.image.setColorFilter(Color.parseColor("#80000000"))
            } else {
                badge.setColor(Color.parseColor("#33000000"))
                badge.setStroke(dp(1.5f), Color.WHITE)
                holder.check.text = ""
                holder.image.clearColorFilter()
            }
            holder.check.background = badge
            holder.cell.contentDescription = path
            // Tapping a cell here only toggles its selection, through onMediaClicked. In the
            // library's picker, tapping the image can open a preview, and selection goes through
            // the check badge.
            holder.cell.setOnClickListener { onMediaClicked(media) }
        }
    }

    companion object {
        const val EXTRA_RESULT_MEDIA = "extra_result_media"
        private const val REQUEST_PERMISSION = 0x999
    }
}
