/*
 * Renders one banner page after making sure the ad has a composeTitle.
 */
package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import cn.com.elrotor.mobile.common.db.tables.News_ad

/**
 * 轮播图的一页：列表显示的标题取轮播图的标题
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun renderBannerItem(newsAd: News_ad, pagerState: PagerState, page: Int) {
    // Built only while composeTitle is null and then cached on the ad, so recompositions reuse it;
    // a null title gives empty text.
    if (newsAd.composeTitle == null) newsAd.composeTitle = AnnotatedString(newsAd.title?.toString() ?: "")
    BannerItemComposable(newsAd, pagerState, page)
}
