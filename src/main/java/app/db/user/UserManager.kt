/*
 * Keeps the current user as a row in a local table reached through UserDao. replaceUser empties
 * the table before inserting, and getUser reads the first row or falls back to an empty UserBean.
 * The token and id getters build on getUser. clearAll deletes every row and posts an event, and
 * ensureLoggedIn opens the login screen when no token is stored.
 */
package app.db.user

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.eventbus.EventBusBean
import com.braravel.imageGreat.db.user.UserBean
import com.braravel.imageGreat.ui.LoginAct
import com.j256.ormlite.dao.BaseDaoImpl
import x.eventbus.EventBus
import java.io.IOException
import java.sql.SQLException

class UserManager(context: Context?) {
    @SuppressLint("StaticFieldLeak")
    companion object {
        private var instance: UserManager? = null

        /**
         * Only the context from the first call is used; later calls return that same instance
         * whatever context they pass.
         */
        fun getInstance(context: Context?): UserManager {
            if (instance == null) {
                instance = UserManager(context)
            }
            return instance!!
        }
    }

    private val dao = UserDao(context)

    //存储用户数据
    fun replaceUser(userBean: UserBean) {
        try {
            // Empties the whole table first; if this fails, the insert below still runs, leaving
            // older rows that getUser may return first.
            val sql = "DELETE FROM " + (dao.dao as BaseDaoImpl<*, *>).tableInfo.tableName
            dao.dao.executeRaw(sql)
        } catch (e1: SQLException) {
            e1.printStackTrace()
        }

        try {
            dao.dao.create(userBean)
        } catch (e1: SQLException) {
            e1.printStackTrace()
        }
    }

    //获取用户数据
    fun getUser(): UserBean {
        var user: UserBean? = null
        try {
            user = dao.dao.queryBuilder().queryForFirst()
        } catch (e1: SQLException) {
            e1.printStackTrace()
        }
        if (user != null) {
            return user
        }
        // Never returns null: with no row or a failed query, an empty UserBean is returned.
        return UserBean()
    }

    //清除所有用户
    fun clearAll() {
        // Rows are gathered first and the iterator closed before any delete runs, so no row is
        // deleted while the table is still being iterated.
        val itemList = ArrayList<UserBean?>()
        val itr = dao.dao.iterator()
        try {
            while (itr.hasNext()) {
                itemList.add(itr.next())
            }
        } finally {
            try {
                itr.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        for (user in itemList) {
            if (user != null) {
                try {
                    dao.dao.delete(user)
                } catch (e1: SQLException) {
                    e1.printStackTrace()
                }
            }

        }
        EventBus.getDefault().post(EventBusBean(50))
    }

    /**
     * A null or empty token counts as logged out; the login screen starts only when a context is
     * given, and false is returned either way.
     */
    fun ensureLoggedIn(context: Context?): Boolean {
        if (TextUtils.isEmpty(getToken())) {
            context?.startActivity(Intent(context, LoginAct::class.java))
            return false
        }
        return true
    }

    fun getToken(): String {
        val user = getUser()
        return user.token ?: ""
    }

    // Property forms of getUser()/getToken() for Kotlin callers (`.user`, `.token`).
    val user: UserBean
        @JvmName("user") get() = getUser()

    val token: String
        @JvmName("token") get() = getToken()

    // The server's id of the stored user, empty when none is stored.
    fun getUserId(): String {
        return getUser().id ?: ""
    }
}
