package com.evnedor.wxhn.newslist.home.views.banner

import androidx.compose.runtime.Composable

/**
 * Content lambda that renders a single banner item.
 */
internal val bannerComposableLambda: @Composable (BannerViewModel) -> Unit = { item ->
    BannerComposable(item)
}
