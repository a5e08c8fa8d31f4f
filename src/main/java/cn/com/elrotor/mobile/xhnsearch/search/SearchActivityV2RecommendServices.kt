/*
 * Renders a recommended-services section in Compose: a bold heading, a wrapping set of tappable
 * chips built from the host activity's `services` list, then a spacer and a thin divider. The
 * class keeps no state of its own and reads `services` through the `SearchActivityV2` it is given.
 * Each chip passes its own `ServiceData` item to `recommendServiceClick` when tapped.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnsearch.api.beans.ServiceData

class SearchActivityV2RecommendServices(
    private val searchActivity: SearchActivityV2
) {
    /**
     * The opt-in is needed because `FlowRow` belongs to the experimental layout API.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun renderRecommendServices() {
        Column(
            Modifier,
            Arrangement.Top,
            Alignment.Start,
        ) {
            Text(
                "推荐服务",
                Modifier.padding(start = xDp(13), top = xDp(17), end = xDp(13), bottom = xDp(12)),
                Color.Black,
                fontSize = sp(15),
                fontWeight = FontWeight.Bold
            )

            // With `maxItemsInEachRow` set to `Int.MAX_VALUE`, no row is capped by item count, so
            // chips wrap only when the width runs out. If `services` is empty, only the heading
            // and divider appear.
            FlowRow(
                Modifier.padding(horizontal = xDp(13)),
                Arrangement.Start,
                Arrangement.Top,
                maxItemsInEachRow = Int.MAX_VALUE
            ) {
                searchActivity.services.forEach { data ->
                    // Click handler is cached per service item
                    val onClick: () -> Unit =
                        remember(data) { { recommendServiceClick(data) } }
                    // Modifier order matters here. The first padding lies outside the grey
                    // background and gives a 4-unit gap to the right and 9 below each chip. The
                    // clickable area covers the background plus the inner 6-unit padding, so the
                    // whole grey chip is tappable.
                    Row(
                        Modifier
                            .padding(end = xDp(4), bottom = xDp(9))
                            .background(color = Color(0xfff9f9f9))
                            .clickable(onClick = onClick)
                            .padding(horizontal = xDp(6), vertical = xDp(6)),
                        Arrangement.Start,
                        Alignment.CenterVertically,
                    ) {
                        // A null `imageUrl` is passed on as an empty string, and a null `title` at
                        // the text below shows as empty text, so items with missing fields still
                        // render a chip.
                        VocAsyncImage(
                            model = data.imageUrl ?: "",
                            modifier = Modifier
                                .width(xDp(17))
                                .height(xDp(17)),
                        )

                        Spacer(Modifier.width(xDp(4)))

                        Text(
                            text = data.title ?: "",
                            modifier = Modifier,
                            color = Color(0xff505154),
                            fontSize = sp(13),
                        )
                        Spacer(Modifier.width(xDp(4)))
                    }
                }
            }

            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(xDp(5)),
            )
            // The alpha byte 0x59 (89/255) makes this 1-unit full-width divider about 35% opaque.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(xDp(1))
                    .background(color = Color(0x59eeeeee)),
            )
        }
    }


}
