/*
 * Response bean for the account list request, holding the items under data.list.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel

class XinHuNanHaoFocusListPackage : VocBaseResponse() {
    /**
     * Either data or its list may be null, and readers fall back to an empty list.
     */
    var data: Data? = null

    class Data {
        var list: List<XinHuNanHaoRecommendItemViewModel>? = null
    }
}
