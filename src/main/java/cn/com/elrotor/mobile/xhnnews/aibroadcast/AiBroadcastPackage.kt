/*
 * Generic page envelope. A null data or list is read by AiBroadcastListModel as an empty page.
 */
package cn.com.elrotor.mobile.xhnnews.aibroadcast

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * AI 播报接口返回的一页
 */
class AiBroadcastPackage<T> : VocBaseResponse() {
    var data: Data<T>? = null

    class Data<T> {
        var list: List<T>? = null
    }
}
