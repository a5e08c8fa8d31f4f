/*
 * Favourite record that mirrors the News_list fields used by the favourites list; TABLE and
 * CREATE_TABLE define where ShoucangUtil stores it.
 */
package cn.com.elrotor.mobile.common.db.tables

/**
 * 收藏表中的一条收藏：收藏时的新闻信息；表中按 newsID 保存，整条存为 JSON
 */
class Shoucang {
    var newsID: String? = null
    var ClassID: String? = null
    var zt: String? = null
    var ClassCn: String? = null
    var flag: String? = null
    var IsAtlas: Int = 0
    var IsPic: Int = 1
    var pic: String? = null
    var PublishTime: String? = null
    var title: String? = null
    var Url: String? = null
    var IsBigPic: Int = 0
    var BigPic: String? = null
    var from: String? = null

    // 收藏列表中的样式，见 News_list.getFavItemType
    var itemType: Int = 0
    var video: String? = null

    companion object {
        const val TABLE = "Shoucang"
        /**
         * newsID is the primary key, so each news item can be favourited once; the full record
         * lives as JSON in the data column.
         */
        const val CREATE_TABLE = "CREATE TABLE IF NOT EXISTS $TABLE (newsID TEXT PRIMARY KEY, ClassID TEXT, zt TEXT, data TEXT)"
    }
}
