/*
 * One page of recommended videos. data.list holds the items. Each Item carries news fields,
 * playback details, the channel, topic and interaction flags, along with like and comment counts,
 * which VideoPlayerHomeModel copies into a VideoViewModel.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.model

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 推荐视频的一页；一条视频也是新闻列表中的一条（同名字段与 News_list 相同）
 */
class VideoListPackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<Item>? = null
    }

    class Item {
        var newsID: String? = null
        var ClassID: String? = null
        var title: String? = null
        var Url: String? = null
        var pic: String? = null
        /**
         * VideoPlayerHomeModel routes an item whose value is 10 as LIVE_BROADCAST and any other
         * value as DETAIL_VIDEO.
         */
        var IsAtlas: Int = 0
        var PublishTime: String? = null
        var from: String? = null
        /**
         * A non-null value makes VideoPlayerHomeModel attach a LivePackage; with null, the video
         * has none.
         */
        var livestatus: String? = null

        // 播放地址、时长（秒）、画面宽高
        var videoUrl: String? = null
        var duration: Int = 0
        var width: Int = 0
        var height: Int = 0
        /**
         * These names, in their mixed case, become the JSON keys when the whole item is serialized
         * into newsListString, so renaming a field changes that output.
         */
        var channel_name: String? = null
        var channel_id: String? = null
        var not_jump_news: String? = null
        var is_video_topic: Int = 0
        var topic_title: String? = null
        var can_support: String? = null
        var can_comment: String? = null
        var icon_like: String? = null
        var icon_liked: String? = null
        var zanCount: String? = null
        var commentCount: String? = null
    }
}
