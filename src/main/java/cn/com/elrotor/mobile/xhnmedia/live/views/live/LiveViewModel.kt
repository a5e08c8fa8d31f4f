/*
 * Plain mutable holder for one live module, as listed in MediaLivePackage. dataList defaults to an
 * empty list, and the other fields default to null.
 */
package cn.com.elrotor.mobile.xhnmedia.live.views.live

/**
 * 直播模块：正在直播的各场（标题、封面、播放页地址），模块 id 与场数文字
 */
class LiveViewModel {
    var module_id: String? = null
    var countString: String? = null
    var dataList: List<LiveItem> = emptyList()

    class LiveItem {
        var title: String = ""
        var cover: String? = null
        var playerPageUrl: String? = null
    }
}
