/*
 * Binds a BaseDao to UserBean records, passing the table name UserBean and the context.
 */
package app.db.user

import android.content.Context
import app.db.BaseDao
import com.braravel.imageGreat.db.user.UserBean

class UserDao(context: Context?) : BaseDao<UserBean>("UserBean", 4, context, UserBean::class.java)
