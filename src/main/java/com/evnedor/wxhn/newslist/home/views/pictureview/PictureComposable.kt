/*
 * Renders one picture entry of a news list as a tappable card: a fixed-height image banner
 * followed by a thin light divider strip. The view model supplies the image address and the router
 * target that a tap opens. The lambda value wraps the composable so a list can hold it as this
 * item type's renderer.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage

/**
 * Function value from view model to UI, so callers can store or pass the renderer without naming
 * PictureComposable.
 */
internal val PictureItemComposable: @Composable (PictureViewModel) -> Unit = { item ->
    PictureComposable(item)
}

@Composable
fun PictureComposable(viewModel: PictureViewModel) {
    // Read during composition and captured by the click lambda, because LocalContext cannot be
    // read inside the non-composable click callback.
    val context = LocalContext.current
    // clickable comes before padding, so the tap area includes the 13-unit horizontal margins.
    Column(
        modifier = Modifier
            .clickable { IntentUtil.startActivityByRouter(context, viewModel.router) }
            .padding(horizontal = xDp(13))
    ) {
        Spacer(Modifier.height(xDp(5)))
        // FillBounds stretches the image to the full width and 94 height whatever its aspect
        // ratio, and clip then rounds the corners of that box.
        VocAsyncImage(
            model = viewModel.imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(94))
                .clip(RoundedCornerShape(xDp(3))),
            contentScale = ContentScale.FillBounds,
            crossfade = true,
        )
        Spacer(Modifier.height(xDp(5)))
        // This 3-unit-high colored spacer spans the padded width and serves as the divider below
        // each card.
        Spacer(
            Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(color = Color(0xFFF9FAF9))
        )
    }
}
