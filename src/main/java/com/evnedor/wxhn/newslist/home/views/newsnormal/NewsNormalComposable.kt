/*
 * Draws one news list item as a Compose column: a row holding the title and an optional thumbnail,
 * an optional bottom bar, then spacing and a light grey divider. Every value is read from the
 * NewsNormalViewModel on each composition. A tap opens the item, sends an analytics event for
 * topic items and saves read history. The thumbnail composable layers a video duration badge and a
 * live status marker over the image.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.text.TextUtils
import android.util.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.services.IZhengWuService
import cn.com.elrotor.mobile.common.services.IntentUtil
import cn.com.elrotor.mobile.common.views.PICTURE_SIZE
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.evnedor.wxhn.newslist.R

// 政务服务
val zhengWuService = VocServiceLoader.load(IZhengWuService::class.java)

@Composable
fun NewsNormalComposable(viewModel: NewsNormalViewModel) {
    val context = LocalContext.current
    // The click handler runs in a fixed order: navigation first, then the optional analytics
    // event, then saveReadHistory, which runs whichever route was taken.
    Column(modifier = Modifier
        .clickable {
            val router = viewModel.router
            // When router.isZhengWu is set, only router.url is handed to zhengWuService and
            // IntentUtil is not used.
            if (!router.isZhengWu) {
                IntentUtil.startActivityByRouter(context, router)
            } else {
                zhengWuService.startZhengWu(viewModel.router.url)
            }
            // TextUtils.isEmpty treats null and "" alike, so the event is sent only when zhuantiId
            // has characters.
            if (!TextUtils.isEmpty(viewModel.zhuantiId)) {
                Monitor.getInstance().onEvent("zhuanti_news", Monitor.buildParams(
                    Pair("title", viewModel.title.toString()),
                    Pair("topic_id", viewModel.zhuantiId),
                    Pair("news_id", viewModel.newsId),
                    Pair("class_id", viewModel.classId)
                )
                )
            }
            viewModel.saveReadHistory()
        }
        .padding(top = xDp(10))) {
        // 主体
        Row(modifier = Modifier
            .padding(horizontal = xDp(13))
        ){
            // The order of the Row's children decides the side. The picture comes first when
            // isPictureLeft, otherwise the title does. The 9-unit spacer always sits between them,
            // and both the picture and the spacer are dropped when picUrl is null or empty, so the
            // title is then the row's only child.
            if (viewModel.isPictureLeft) {   // 图片在左
                if (!viewModel.picUrl.isNullOrEmpty()) { // 有图片
                    NewsNormalPictureComposable(viewModel)
                    Spacer(modifier = Modifier.width(xDp(9)))
                }
                NewsCommonTitleComposable(viewModel, rowScope = this)
            } else { // 图片在右
                NewsCommonTitleComposable(viewModel, rowScope = this)
                if (!viewModel.picUrl.isNullOrEmpty()) { // 有图片
                    Spacer(modifier = Modifier.width(xDp(9)))
                    NewsNormalPictureComposable(viewModel)
                }
            }
        }
        // The bar appears only when commonBottomViewModel is non-null and has a non-empty title,
        // because isEmpty returns true for null. That check is why the !! on the next line holds.
        if (!TextUtils.isEmpty(viewModel.commonBottomViewModel?.title)) {
            Spacer(modifier = Modifier.height(xDp(11)))
            // The trailing lambda hands back the same item viewModel.
            NewsCommonBottomComposable(viewModel.isPictureLeft, viewModel.commonBottomViewModel!!) {
                viewModel
            }
        }
        // Matches the column's 10-unit top padding before the 3-unit full-width divider.
        Spacer(modifier = Modifier.height(xDp(10)))
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        )
    }
}

@Composable
fun NewsNormalPictureComposable(viewModel: NewsNormalViewModel) {
    // The outer Box reserves 63 by 96 units. The image uses requiredHeight and requiredWidth with
    // the same values, so it keeps that exact size whatever constraints arrive.
    Box(Modifier.height(xDp(63)).width(xDp(96))) {
        VocAsyncImage(
            viewModel.picUrl,
            null,
            modifier = Modifier.requiredHeight(xDp(63)).requiredWidth(xDp(96)).clip(RoundedCornerShape(xDp(2))),
            contentScale = ContentScale.Crop,
            crossfade = true,
            pictureSize = PICTURE_SIZE.SMALL
        )
        // 右下角时长
        if (!TextUtils.isEmpty(viewModel.duration)
            && !TextUtils.equals(viewModel.duration, "00:01")) {
            // The badge shows only for a non-empty duration other than exactly "00:01". For
            // example, "03:25" shows a badge, while "00:01" or null shows none. It sits at the
            // bottom-end corner, inset by 4 units.
            Box(Modifier.padding(xDp(4)).align(Alignment.BottomEnd)) {
                Row(
                    modifier = Modifier
                        .height(xDp(14))
                        .background(
                            Color(0x66000000),
                            shape = RoundedCornerShape(xDp(2))
                        )
                        .wrapContentWidth()
                        .padding(horizontal = xDp(5))
                ) {
                    Image(
                        painter = painterResource(id = R.mipmap.icon_normal_news_item_thumb_video),
                        contentDescription = null,
                        modifier = Modifier
                            .size(xDp(7), xDp(8))
                            .clip(RoundedCornerShape(xDp(2)))
                            .align(Alignment.CenterVertically),
                        contentScale = ContentScale.Fit,
                    )

                    // The visible gap between icon and text is this 3-unit spacer plus the text's
                    // 3-unit start padding, 6 units in total.
                    Spacer(modifier = Modifier.width(xDp(3)))
                    // The null fallback only satisfies the type, since the check above already
                    // excluded null.
                    Text(
                        text = viewModel.duration ?: "",
                        modifier = Modifier
                            .padding(start = xDp(3))
                            .align(Alignment.CenterVertically),
                        color = Color.White,
                        fontSize = sp(9)
                    )
                }
            }
        }
        // The live marker is drawn when type is 10 or the router's newsType is LIVE_BROADCAST. It
        // is the Box's last child, so it draws over the image and any badge.
        if (viewModel.type == 10 || viewModel.router.newsType == NewsType.LIVE_BROADCAST) {
            LiveStatusComposable(viewModel.liveStatus, this);
        }
    }
}
