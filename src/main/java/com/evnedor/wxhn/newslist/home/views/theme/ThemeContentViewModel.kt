/*
 * Model for a topic card. Lists default to empty and router to a new Router, so only title and
 * imageUrl start as null.
 */
package com.evnedor.wxhn.newslist.home.views.theme

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.Router

/**
 * 专题视图：封面、滚动的评论、专题名称与文章数、专题下的新闻
 */
class ThemeContentViewModel : BaseComposableModel() {
    var title: String? = null
    var router: Router = Router()
    var imageUrl: String? = null
    var comments: List<Comment> = emptyList()
    var newsCount: Int = 0
    var newsList: List<News> = emptyList()

    class Comment(val Content: String)

    /**
     * Each news entry carries its own Router, separate from the card's router.
     */
    class News(val title: String?, val imageUrl: String?, val router: Router)
}
