/*
 * Renders a favourite-channels block. It shows a bold header with a small icon, then up to five
 * channel chips in a FlowRow, then a gap and a thin full-width divider. Tapping a chip copies its
 * OftenChannel fields into an ArticleChannel and passes that to
 * ModuleMyInterface.instance.jumpToChannelHome. The channel list is fixed when the class is built
 * and is read again on each composition.
 */
package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnsearch.R

/**
 * Takes a list of any length, and an empty list still draws the header and the divider with no
 * chips.
 */
internal class FavoriteChannelItemsContent(private val channels: List<OftenChannel>) {
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun renderFavoriteChannelItems() {
        Column {
            Row(
                modifier = Modifier.padding(
                    start = xDp(11),
                    top = xDp(17),
                    end = xDp(11),
                    bottom = xDp(12)
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "常去频道", color = Color.Black, fontSize = sp(15), fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.width(xDp(4)))
                VocAsyncImage(
                    model = R.mipmap.favorite_channels,
                    modifier = Modifier
                        .width(xDp(10))
                        .height(xDp(12))
                )
            }
            // maxItemsInEachRow caps a row at five items, but chips still wrap earlier if five do
            // not fit the available width.
            FlowRow(
                modifier = Modifier.padding(horizontal = xDp(13)),
                maxItemsInEachRow = 5
            ) {
                // Iterates the whole list and skips the entries from index 5 on, so a ten-channel
                // list still yields five chips.
                channels.forEachIndexed { index, it ->
                    // Only the first five channels are shown
                    if (index < 5) {
                        // This Row's click handler is empty, so navigation comes only from the
                        // Text's own clickable below.
                        Row(Modifier.clickable { }) {
                            // Modifier order matters here: the bottom padding sits outside the
                            // grey background, and the clickable comes after the inner padding, so
                            // the tap area is only the text bounds.
                            Text(
                                modifier = Modifier
                                    .padding(bottom = xDp(9))
                                    .background(Color(0xFFF9F9F9))
                                    .padding(
                                        horizontal = xDp(13),
                                        vertical = xDp(6)
                                    )
                                    .clickable {
                                        // The ArticleChannel gets the nullable channelName as is,
                                        // while the label falls back to an empty string.
                                        ModuleMyInterface.instance.jumpToChannelHome(
                                            ArticleChannel(
                                                channel_id = it.id,
                                                name = it.channelName,
                                                list_style_id = it.listStyleId,
                                                column_url = it.columnUrl
                                            )
                                        )
                                    },
                                text = it.channelName ?: "",
                                fontSize = sp(13)
                            )

                            // A 4-unit gap follows every chip, including the last one in a row.
                            Spacer(modifier = Modifier.width(xDp(4)))
                        }
                    }
                }
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(5))
            )
            // The divider uses a semi-transparent grey, one unit high, after the 5-unit gap above.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(1))
                    .background(Color(0x59EEEEEE))
            )
        }
    }
}
