/*
 * Response body for the live list: the base response fields plus data.list, whose entries are
 * LiveViewModel modules. Both data and list may be null.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.xhnmedia.live.views.live.LiveViewModel

/**
 * 视听直播页的各直播模块
 */
class MediaLivePackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var list: List<LiveViewModel>? = null
    }
}
