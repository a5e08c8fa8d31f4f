/*
 * SQLite helper that creates the Welcome_ad and Shoucang tables. getInstance hands it out as one
 * cached helper, tied to the application context.
 */
package cn.com.elrotor.mobile.common.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import cn.com.elrotor.mobile.common.db.tables.Shoucang
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad

/**
 * 应用的本地数据库
 */
class DatabaseHelper private constructor(private val context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(Welcome_ad.CREATE_TABLE)
        db.execSQL(Shoucang.CREATE_TABLE)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops both tables and recreates them, so stored favourites and ads
        // are lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS ${Welcome_ad.TABLE}")
        db.execSQL("DROP TABLE IF EXISTS ${Shoucang.TABLE}")
        onCreate(db)
    }

    companion object {
        private const val DATABASE_NAME = "wxhn.db"
        private const val DATABASE_VERSION = 2

        private var instance: DatabaseHelper? = null

        // 每个应用实例一个数据库连接
        @JvmStatic
        fun getInstance(context: Context): DatabaseHelper = synchronized(this) {
            val current = instance
            // The cached helper is reused only while the application context is the same object;
            // otherwise a new helper replaces it.
            if (current != null && current.context === context.applicationContext) {
                current
            } else {
                DatabaseHelper(context.applicationContext).also { instance = it }
            }
        }
    }
}
