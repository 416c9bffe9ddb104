/*
 * List adapter that shows each hint string in the hint_title view of the item_handle_img_hint
 * layout.
 */
package app.imageview.handimg

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braravel.imageGreat.R

class HandleImgHintAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_handle_img_hint){

    override fun convert(holder: BaseViewHolder?, item: String?) {
        holder?.setText(R.id.hint_title, item)
    }

}
