/*
 * Caps an editable's length at maxLength and shows a current/max counter in an optional TextView.
 */
package app.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class TextLengthWatcher(
    maxLength: Int,
    private val counterView: TextView?,
) :TextWatcher {
    private val maxLength: Int = maxLength

    override fun beforeTextChanged(
        s: CharSequence?, start: Int, count: Int, after: Int
    ) {
        // 这个方法通常用于在文本发生变化之前进行一些预处理
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // 这个方法通常用于在文本发生变化时进行一些处理
    }

    override fun afterTextChanged(s: Editable?) {
        val length = s!!.length
        // Pasting up to 105 characters with maxLength 100 deletes characters 100 to 104 and shows
        // "100/100". The delete triggers this method again, which then takes the else branch.
        if (length > maxLength) {
            s.delete(maxLength, s.length)  // 删除超出部分
            // 更新计数显示
            counterView?.text = "$maxLength/$maxLength"
        } else {
            // 更新计数显示
            counterView?.text = "$length/$maxLength"
        }
    }
}
