/*
 * Finishes activities from a list kept in the companion object, so every instance sees the same
 * list. getInstance() creates one instance on first call and reuses it. Each finish call acts on
 * at most one entry.
 */
package app.util

import android.app.Activity

class ActivityStack private constructor() {

    /**
     * finish 指定的 Activity
     * @param cls
     */
    fun finishActivity(cls: Class<*>?) {
        if (cls == null) return
        //遍历 Activity 集合列表
        for (activity in activities) {
            if (activity == null) continue
            // The class comparison is exact, so a subclass of cls does not match. Only the first
            // match is finished; later instances of the same class stay open.
            if (activity.javaClass == cls) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
                break
            }
        }
    }

    /**
     * finish 列表中第一个非空的 Activity
     */
    fun finishTopActivity() {
        //遍历 Activity 集合列表
        for (activity in activities) {
            if (activity == null) continue
            if (!activity.isFinishing) {
                activity.finish()
            }
            break
        }
    }

    companion object {
        // 单例模式
        private var instance: ActivityStack? = null

        /**
         * 获得 ActivityStack 实例 单例模式
         * @return
         */
        fun getInstance(): ActivityStack {
            if (instance == null) {
                instance = ActivityStack()
            }
            return instance!!
        }

        //Activity列表
        val activities: MutableList<Activity> = ArrayList()
    }
}
