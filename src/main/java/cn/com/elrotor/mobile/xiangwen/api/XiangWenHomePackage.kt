/*
 * Response body for the XiangWen home header: grid entries, broadcast lines and banner images,
 * which XiangWenHomeViewModel turns into header blocks.
 */
package cn.com.elrotor.mobile.xiangwen.api

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class XiangWenHomePackage : VocBaseResponse() {
    var data: Data? = null

    class Data {
        var grid: List<Grid>? = null
        var broadcast: List<Link>? = null
        var banner: List<Link>? = null
    }

    // 宫格：type 决定打开的页面，badgeCount 为红点数
    class Grid {
        var type: Int = 0
        var icon: String? = null
        var title: String? = null
        var badgeCount: Int = 0
    }

    // 播报或轮播图的一项：点击打开 url
    class Link {
        var title: String? = null
        /**
         * Banner items use image, title and url; broadcast items use only title and url.
         */
        var image: String? = null
        var url: String? = null
    }
}
