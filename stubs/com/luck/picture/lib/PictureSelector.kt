// Stand-in for PictureSelector 2.x's PictureSelector: the activity (and fragment) that opens
// the picker and receives its result.
package com.luck.picture.lib

import android.app.Activity
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class PictureSelector(activity: Activity?, fragment: Fragment?) {
    private val activityRef = WeakReference(activity)
    private val fragmentRef = WeakReference(fragment)

    fun getActivity(): Activity? = activityRef.get()

    fun getFragment(): Fragment? = fragmentRef.get()
}
