package app.imageview.handimg

import c.g.a.c.a.b
import c.g.a.c.a.e
import com.braravel.imageGreat.R

class HandleImgHintAdapter : b<String, e>(R.layout.item_handle_img_hint){

    /**
     * Passes each string with R.id.hint_title to the holder; a null holder skips it.
     */
    override fun a(holder: e?, item: String?) {
        holder?.a(R.id.hint_title, item)
    }

}
