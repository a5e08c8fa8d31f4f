/*
 * Draws a section header row with a fixed label that fills the free width and, only when the
 * model's hasMore flag is true, a smaller grey "more" label with an arrow icon at the right end.
 * Taps on either part post the same JumpToXhnHaoEvent on the RxBus singleton, but only while
 * hasMore is true.
 */
package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.xhnsearch.R
import coil.compose.AsyncImage

@Composable
fun XhnHaoTitle(item: XhnHaoTitleComposableModel) {
    Row(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives this label all width the optional right-hand group leaves over, pushing
        // that group to the row's end; both use equal 13 padding with none at the bottom, so their
        // tops line up.
        Text(
            modifier = Modifier.padding(start = xDp(13), end = xDp(13), top = xDp(13), bottom = xDp(0)).weight(1f).clickable {
                // Without more items the label still takes taps but posts nothing; the event
                // carries no data, so bus subscribers decide what happens next.
                if (item.hasMore) {
                    RxBus.getInstance().post(JumpToXhnHaoEvent())
                }
            },
            text = "新湖南号",
            color = Color(0xFF505154),
            fontSize = sp(13)
        )
        if (item.hasMore) {
            Row(
                modifier = Modifier.wrapContentWidth().padding(
                    start = xDp(13),
                    end = xDp(13),
                    top = xDp(13),
                    bottom = xDp(0)
                ).clickable {
                    if (item.hasMore) {
                        RxBus.getInstance().post(JumpToXhnHaoEvent())
                    }
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The extra top padding of 2 lowers the smaller text to sit level with the larger
                // label; the arrow follows with no gap.
                Text(
                    modifier = Modifier.padding(start = xDp(0), end = xDp(0), top = xDp(2), bottom = xDp(0)),
                    text = "更多",
                    color = Color(0xFF919191),
                    fontSize = sp(11)
                )
                // Coil loads the mipmap arrow at a fixed 3 by 7 size, centred vertically by the
                // enclosing row.
                AsyncImage(
                    contentDescription = "更多",
                    model = R.mipmap.right_arrow_gray,
                    modifier = Modifier.width(xDp(3)).height(xDp(7))
                )
            }
        }
    }
}
