package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.db.tables.News_ad
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage

/**
 * 轮播图的一页：图片，点击打开其地址
 */
@Composable
fun renderBannerItem(newsAd: News_ad, pagerState: PagerState, currentPage: Int) {
    val context = LocalContext.current
    Box(Modifier.fillMaxSize().clickable {
        IntentUtil.startActivityByRouter(context, Router().apply {
            url = newsAd.Url
            title = newsAd.title
        })
    }) {
        VocAsyncImage(
            model = newsAd.ImgUrl,
            contentDescription = newsAd.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            showPlaceholder = true,
            pictureSize = PICTURE_SIZE.BIG
        )
    }
}
