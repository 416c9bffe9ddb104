/*
 * Holds a nullable history view and a context for callbacks to reach.
 */
package app.update

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.mvp.view.HistoryView

class PresenterHolder(
    var view: HistoryView?,owner: LifecycleOwner,var context: Context?
)
