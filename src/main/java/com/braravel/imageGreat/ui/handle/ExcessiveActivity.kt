/*
 * Runs one inherited image operation and forwards the before and after images to
 * HandleSucActivity, with labels picked by the operation's type code. start puts the before image
 * in defaultBitmap and the after image in originalBitmap, and passes the type and size-limit
 * extras for the base class to read. initView wires the shared processing views and shows the
 * image.
 */
package com.braravel.imageGreat.ui.handle

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.ImageView
import android.widget.TextView
import app.eventbus.EventBusBean
import app.mvp.view.ComparisonView
import app.ui.process.ImageProcessActivity
import com.braravel.imageGreat.R
import com.braravel.imageGreat.view.TitleLayout

class ExcessiveActivity : ImageProcessActivity(), ComparisonView {
    override fun getLayoutId(): Int = R.layout.activity_excessive

    /**处理成功，去展示前后对比*/
    override fun showComparison(resultBitmap: Bitmap?, oldBitmap: Bitmap?, type: Int) {
        // Each type code picks a set of labels. 105 also passes a hint about dragging, and
        // HandleSucActivity turns on a special display mode for that type.
        when (type) {
            104 -> {
                HandleSucActivity.start(this, oldBitmap, resultBitmap, null, "修复前", "修复后", "修复完成", type)
            }
            105 -> {
                HandleSucActivity.start(this, oldBitmap, resultBitmap, "若图片未显示完整请拖动查看", "放大前", "放大后", "放大完成", type)
            }
            106 -> {
                HandleSucActivity.start(this, oldBitmap, resultBitmap, "", "恢复前", "恢复后", "恢复完成", type)
            }
            107 -> {
                HandleSucActivity.start(this, oldBitmap, resultBitmap, "", "上色前", "上色后", "上色完成", type)
            }
            108 -> {
                HandleSucActivity.start(this, oldBitmap, resultBitmap, "", "增强前", "增强后", "增强完成", type)
            }
            101 -> {
                HandleSucActivity.start(this, oldBitmap, resultBitmap, "", "去噪前", "去噪后", "去噪完成", type)
            }
        }
        // Runs for every type, so a code not listed above closes this screen without opening the
        // comparison.
        finish()
    }

    companion object LAUNCHER {

        fun start(context: Context, oldBitmap: Bitmap, resultBitmap: Bitmap?, type: Int, haveMaxSize: Boolean, maxSize: Long) {
            /**处理前的*/
            ImageProcessActivity.defaultBitmap = oldBitmap
            /**处理后的*/
            ImageProcessActivity.originalBitmap = resultBitmap
            context.startActivity(Intent(context, ExcessiveActivity::class.java).apply {
                putExtra("TYPE", type)
                putExtra("HAVE_MAX_SIZE", haveMaxSize)
                putExtra("MAX_SIZE", maxSize)
            })
        }
    }

    override fun initView() {
        super.initView()
        setupLayout(findViewById<TitleLayout>(R.id.title_layout),true)
        setNextView(findViewById<ImageView>(R.id.excessive_next_iv))
        setCut(findViewById<TextView>(R.id.cut))
        priceText = findViewById<TextView>(R.id.once_coin)
        balanceText = findViewById<TextView>(R.id.now_coin)
        imageView = findViewById<ImageView>(R.id.image)
        onMessageEvent(EventBusBean(50))
        showImage()
    }

}
