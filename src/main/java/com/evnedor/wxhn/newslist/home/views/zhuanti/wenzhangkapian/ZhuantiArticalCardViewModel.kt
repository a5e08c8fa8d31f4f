/*
 * Holds the article card's topic and a collection id; collection is fixed at construction, null by
 * default, and carries only a count.
 */
package com.evnedor.wxhn.newslist.home.views.zhuanti.wenzhangkapian

import cn.com.elrotor.mobile.common.customview.BaseViewModel
import com.evnedor.wxhn.newslist.home.views.zhuanti.adapter.viewmodel.ZhuantiTopic

/**
 * 专题文章卡片；属于视频合集时文章数为合集的
 */
class ZhuantiArticalCardViewModel(val collection: Collection? = null) : BaseViewModel() {
    var collection_id: String? = null
    var topic = ZhuantiTopic()

    /**
     * Its count is read only from here; collection_id is a separate field.
     */
    class Collection(val count: Int)
}
