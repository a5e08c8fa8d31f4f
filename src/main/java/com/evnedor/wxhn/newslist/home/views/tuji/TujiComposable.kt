/*
 * Draws a gallery-style news item in Compose: a title, a 162-high row of one large and two stacked
 * small images, the shared bottom info, and an optional divider. TujiComposable owns the layout
 * and the click, while TujiPictureComposable only reads the image URLs and isLargeImageFirst from
 * the same TujiViewModel. A tap opens the item's router target and then records it in the read
 * history.
 */
package com.evnedor.wxhn.newslist.home.views.tuji

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonBottomComposable
import com.evnedor.wxhn.newslist.home.views.newsnormal.NewsCommonTitleComposable

/**
 * 图集新闻
 */
@Composable
fun TujiPictureComposable(viewModel: TujiViewModel) {
    // The widths add up in xDp units: 195 large + 2 gap + 97 small column = 294, inside 13 of
    // padding on each side, and the height is fixed at 162.
    Row(
        modifier = Modifier
            .height(xDp(162))
            .fillMaxWidth()
            .padding(horizontal = xDp(13)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // isLargeImageFirst picks the side. True puts the large image left of the small column,
        // and false lets the block at the end of the row put it on the right, so exactly one
        // branch runs.
        if (viewModel.isLargeImageFirst){
            VocAsyncImage(
                model = viewModel.largeImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(xDp(195))
                    .clip(RoundedCornerShape(xDp(2))),
                contentScale = ContentScale.Crop,
                crossfade = true,
            )
            Spacer(modifier = Modifier.width(xDp(2)))
        }
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The two 97×80 images plus the 2-high spacer total 162, matching the row height.
            // These requests pass PICTURE_SIZE.SMALL, while the large image leaves pictureSize
            // unset.
            VocAsyncImage(model = viewModel.smallImageUrlTop, contentDescription = null, modifier = Modifier
                .width(xDp(97))
                .height(xDp(80))
                .clip(RoundedCornerShape(xDp(2)))
                , contentScale = ContentScale.Crop,
                crossfade = true,
                pictureSize = PICTURE_SIZE.SMALL)
            Spacer(modifier = Modifier.height(xDp(2)))
            VocAsyncImage(model = viewModel.smallImageUrlBottom, contentDescription = null, modifier = Modifier
                .width(xDp(97))
                .height(xDp(80))
                .clip(RoundedCornerShape(xDp(2))),contentScale = ContentScale.Crop,crossfade = true,pictureSize = PICTURE_SIZE.SMALL)
        }
        if (!viewModel.isLargeImageFirst){
            // Here the gap comes before the image, so it still sits between the column and the
            // large image.
            Spacer(modifier = Modifier.width(xDp(2)))
            VocAsyncImage(
                model = viewModel.largeImageUrl,
                contentDescription = null,
                modifier = Modifier
                    .width(xDp(195))
                    .clip(RoundedCornerShape(xDp(2))),
                contentScale = ContentScale.Crop,
                crossfade = true
            )
        }
    }
}

@Composable
fun TujiComposable(viewModel: TujiViewModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(top = xDp(10))
            .clickable {
                // Navigation starts before the read history is saved, and both run on each tap on
                // the column.
                IntentUtil.startActivityByRouter(context, viewModel.router)
                viewModel.saveReadHistory()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //标题
        NewsCommonTitleComposable(
            viewModel = viewModel,
            modifier = Modifier.padding(horizontal = xDp(13)),
            columnScope = this
        )
        Spacer(modifier = Modifier.height(xDp(5)))
        //图集
        TujiPictureComposable(viewModel = viewModel)
        Spacer(modifier = Modifier.height(xDp(5)))
        //底部信息
        NewsCommonBottomComposable(false, viewModel = viewModel.commonBottomViewModel!!){viewModel}
        Spacer(modifier = Modifier.height(xDp(5)))
        // The 3-high light grey bar is drawn only when isShowBottomLine is true, as a divider
        // under the item.
        if (viewModel.isShowBottomLine) {
            Spacer(
                modifier = Modifier
                    .height(xDp(3))
                    .fillMaxWidth()
                    .background(color = Color(0xFFf9faf9))
            )
        }
    }
}
