/*
 * Holds a nullable refresh view for ResultCallback to reach.
 */
package app.update

import androidx.lifecycle.LifecycleOwner
import app.mvp.view.RefreshView

class ViewHolder(baseView: RefreshView,owner: LifecycleOwner) {
    var view: RefreshView? = baseView
}
