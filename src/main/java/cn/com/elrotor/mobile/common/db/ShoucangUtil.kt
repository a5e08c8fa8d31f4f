/*
 * Stores favourites in the local Shoucang table and reports each change through the same callback
 * type that network calls use, passing a VocBaseResponse with stateCode DONE and a message. Every
 * call opens the shared writable database through DatabaseHelper, so
 * ComposeBaseApplication.context must be set.
 */
package cn.com.elrotor.mobile.common.db

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.db.tables.Shoucang

/**
 * 本地收藏表的增删查；增删的结果交给回调，stateCode 为 1 表示完成
 */
object ShoucangUtil {
    const val DONE = 1

    private fun database() = DatabaseHelper.getInstance(ComposeBaseApplication.context!!).writableDatabase

    @JvmStatic
    fun addShoucang(shoucang: Shoucang, callback: MvvmNetworkObserver<VocBaseResponse>) {
        database().insertWithOnConflict(Shoucang.TABLE, null, ContentValues().apply {
            put("newsID", shoucang.newsID)
            put("ClassID", shoucang.ClassID)
            put("zt", shoucang.zt)
            // The whole object is stored as JSON in data, beside the three separate columns.
            put("data", GsonUtils.toJson(shoucang))
        }, SQLiteDatabase.CONFLICT_REPLACE)
        // The callback runs on the caller's thread, right after the insert.
        callback.onSuccess(result("收藏成功"), false)
    }

    @JvmStatic
    fun delShoucang(newsID: String?, classID: String?, zt: String, callback: MvvmNetworkObserver<VocBaseResponse>) {
        // Deletes by newsID only; classID and zt are ignored. A null id matches the empty-string
        // key.
        database().delete(Shoucang.TABLE, "newsID = ?", arrayOf(newsID ?: ""))
        callback.onSuccess(result("已取消收藏"), false)
    }

    // newsID 是否已收藏
    @JvmStatic
    fun isShoucang(newsID: String?): Boolean =
        database().query(Shoucang.TABLE, arrayOf("newsID"), "newsID = ?", arrayOf(newsID ?: ""), null, null, null)
            .use { it.moveToFirst() }

    private fun result(message: String) = VocBaseResponse().also {
        it.stateCode = DONE
        it.message = message
    }
}
