package kotlinx.android.synthetic.main.fm_myself

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.braravel.imageGreat.R
import java.util.Optional

/**
 * View accessors of layout fm_myself, as the Kotlin Android Extensions plugin generated them: each
 * looks the view up in the fragment's view and gives null while the fragment has no view.
 */
private fun <T : View> Fragment.findMyselfView(id: Int) =
    Optional.ofNullable(view).map { it.findViewById<T>(id) }.orElse(null)

val Fragment.service get() = findMyselfView<View>(R.id.service)
val Fragment.feedback get() = findMyselfView<View>(R.id.feedback)
val Fragment.recharge get() = findMyselfView<View>(R.id.recharge)
val Fragment.setting get() = findMyselfView<View>(R.id.setting)
val Fragment.share get() = findMyselfView<View>(R.id.share)
val Fragment.notice_iv get() = findMyselfView<ImageView>(R.id.notice_iv)
val Fragment.img get() = findMyselfView<ImageView>(R.id.img)
val Fragment.name get() = findMyselfView<TextView>(R.id.name)
val Fragment.user_id get() = findMyselfView<TextView>(R.id.user_id)
val Fragment.coin get() = findMyselfView<TextView>(R.id.coin)
