/*
 * Carries the nullable view that HomeIndexCallback updates on each reply.
 */
package app.update

import androidx.lifecycle.LifecycleOwner
import app.mvp.view.HomeView

internal class HomeIndexHolder(var view: HomeView?, lifecycleOwner: LifecycleOwner)
