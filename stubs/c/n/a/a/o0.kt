// Stand-in for PictureSelector 2.x's PictureSelector (c.n.a.a.o0): the activity (and fragment) that opens
// the picker and receives its result.
package c.n.a.a

import android.app.Activity
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

class o0(activity: Activity?, fragment: Fragment?) {
    private val activityRef = WeakReference(activity)
    private val fragmentRef = WeakReference(fragment)

    /** getActivity() */
    fun a(): Activity? = activityRef.get()

    /** getFragment() */
    fun b(): Fragment? = fragmentRef.get()
}
