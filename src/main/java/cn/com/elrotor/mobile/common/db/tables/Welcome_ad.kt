/*
 * Both the row model and the data access for the Welcome_ad table: queryAll reads every row in id
 * order, and replaceAll swaps the whole table in one transaction.
 */
package cn.com.elrotor.mobile.common.db.tables

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * 欢迎广告表
 */
class Welcome_ad {
    // 点击广告打开的地址
    var url: String? = null
    var ImageUrl: String? = null

    // 视频广告的信息，非空即为视频广告
    var videoJson: String? = null
    var videoCover: String? = null
    var videoUrl: String? = null

    // 显示在广告中间的标签
    var tag: String? = null

    companion object {
        const val TABLE = "Welcome_ad"
        /**
         * The id autoincrements and is never set by hand, so ascending id follows insertion order.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "url TEXT, ImageUrl TEXT, videoJson TEXT, videoCover TEXT, videoUrl TEXT, tag TEXT)"

        @JvmStatic
        fun queryAll(db: SQLiteDatabase): List<Welcome_ad> {
            val list = ArrayList<Welcome_ad>()
            // Ordering by id returns the ads in the order replaceAll inserted them; use closes the
            // cursor even if a read throws.
            db.query(TABLE, null, null, null, null, null, "id").use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(Welcome_ad().apply {
                        // getColumnIndexOrThrow throws on a missing column instead of returning
                        // -1; null cells come back as null strings.
                        url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                        ImageUrl = cursor.getString(cursor.getColumnIndexOrThrow("ImageUrl"))
                        videoJson = cursor.getString(cursor.getColumnIndexOrThrow("videoJson"))
                        videoCover = cursor.getString(cursor.getColumnIndexOrThrow("videoCover"))
                        videoUrl = cursor.getString(cursor.getColumnIndexOrThrow("videoUrl"))
                        tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"))
                    })
                }
            }
            return list
        }

        /**
         * 用新的广告替换表中全部广告
         */
        @JvmStatic
        fun replaceAll(db: SQLiteDatabase, list: List<Welcome_ad>) {
            // The transaction makes the delete and the inserts one unit: if anything throws before
            // setTransactionSuccessful, endTransaction rolls back and the old ads remain.
            db.beginTransaction()
            try {
                // Deleting first means an empty list leaves the table empty.
                db.delete(TABLE, null, null)
                list.forEach {
                    db.insert(TABLE, null, ContentValues().apply {
                        put("url", it.url)
                        put("ImageUrl", it.ImageUrl)
                        put("videoJson", it.videoJson)
                        put("videoCover", it.videoCover)
                        put("videoUrl", it.videoUrl)
                        put("tag", it.tag)
                    })
                }
                // Marked successful only after every insert has run.
                db.setTransactionSuccessful()
            } finally {
                // Runs in finally so the transaction is closed on both success and error.
                db.endTransaction()
            }
        }
    }
}
