package app.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.dao.DaoManager
import com.j256.ormlite.support.ConnectionSource
import com.j256.ormlite.table.TableUtils

/**
 * ORMLite DAO for one table, kept in the app's SQLite database "<tableName>.db". The table is
 * created on first open and dropped and re-created when version goes up. One open helper is
 * shared per database file, so every BaseDao of the same table reads the same rows.
 */
open class BaseDao<T>(tableName: String, version: Int, context: Context?, clazz: Class<T>) {

    private class Helper<T>(context: Context, name: String, version: Int, private val clazz: Class<T>) :
        OrmLiteSqliteOpenHelper(context, name, null, version) {

        override fun onCreate(database: SQLiteDatabase?, connectionSource: ConnectionSource?) {
            TableUtils.createTable(connectionSource, clazz)
        }

        override fun onUpgrade(database: SQLiteDatabase?, connectionSource: ConnectionSource?, oldVersion: Int, newVersion: Int) {
            TableUtils.dropTable<T, Any>(connectionSource, clazz, true)
            onCreate(database, connectionSource)
        }
    }

    companion object {
        private val helpers = HashMap<String, OrmLiteSqliteOpenHelper>()

        @Synchronized
        private fun <T> helperFor(context: Context, name: String, version: Int, clazz: Class<T>): OrmLiteSqliteOpenHelper {
            val path = context.getDatabasePath(name).path
            return helpers.getOrPut(path) { Helper(context.applicationContext ?: context, name, version, clazz) }
        }
    }

    val dao: Dao<T, Long>

    init {
        val helper = helperFor(context!!, "$tableName.db", version, clazz)
        dao = DaoManager.createDao(helper.connectionSource, clazz)
    }
}
