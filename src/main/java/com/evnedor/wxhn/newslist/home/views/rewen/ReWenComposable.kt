/*
 * Lays out one hot-news entry as a node on a vertical timeline: a thin line at the left, a dot
 * with the formatted push time, and below them the entry's real content. That content is drawn by
 * whichever service is registered for the class of the wrapped base view model. The isFirst and
 * isLast flags trim the line at the top or bottom of the list.
 */
package com.evnedor.wxhn.newslist.home.views.rewen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.mobile.common.utils.DateUtil
import com.evnedor.wxhn.newslist.R

/**
 * Function value a list can hold as the renderer for this item type.
 */
internal val ReWenItemComposable: @Composable (ReWenViewModel) -> Unit = { item ->
    TimeLayoutView(item)
}

@Composable
fun TimeLayoutView(item: ReWenViewModel) {
    // IntrinsicSize.Min height makes the inner line's fillMaxHeight match the tallest child, the
    // content column, instead of growing unbounded.
    Box(
        modifier = Modifier
            .padding(start = xDp(12)) // 留出dot和line的空间
            .height(IntrinsicSize.Min)
    ) {
        // 绘制垂直线条
        Box(
            modifier = Modifier
                .padding(start = 2.dp)
                .fillMaxHeight()
                .width(1.dp)
        ) {

            // isLast is tested first, so an entry that is both first and last gets only the bottom
            // trim.
            if (item.isLast) {
                // Alpha 0x20 makes the line about 13% opaque; the bottom padding ends it 10 units
                // above the item's bottom edge.
                Divider(modifier = Modifier.fillMaxHeight().padding(bottom = xDp(10)).width(1.dp), color = Color(0x20FD6E5D))
            } else if (item.isFirst) {
                // Starting 9 units down keeps the line from reaching above the first entry's dot
                // row.
                Divider(modifier = Modifier.fillMaxHeight().padding(top = xDp(9)).width(1.dp), color = Color(0x20FD6E5D))
            } else {
                Divider(modifier = Modifier.fillMaxHeight().width(1.dp), color = Color(0x20FD6E5D))
            }
        }
        // Both the line and this row sit at the Box's top-start corner. The line is offset 2 dp
        // and the row 1 dp, so if xDp(3) is 3 dp, the dot spans 1 to 4 and centers on the line at
        // 2.5.
        Row(
            modifier = Modifier
                .padding(start = 1.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 绘制时间点
            Image(
                painter = painterResource(id = R.drawable.pic_dots),
                modifier = Modifier.width(xDp(3)).height(xDp(3)),
                contentDescription = ""
            )
            // 日期显示
            Text(
                text = DateUtil.formatTime(item.baseViewModel.pushtime),
                color = Color(0xFFFF7474),
                fontSize = sp(11),
                modifier = Modifier.padding(start = xDp(12), end = xDp(5))
            )
        }
        // 内容区域
        Column(
            modifier = Modifier
                .padding(
                    start = xDp(3),
                    end = xDp(10),
                    top = xDp(18),
                    bottom = xDp(10)
                )
        ) {
            // The runtime class name of the base view model selects the renderer; if no service is
            // registered, the ?. call renders nothing and the column stays empty apart from its
            // padding.
            NewsListComposableServiceManager.findService(item.baseViewModel.javaClass.name)
                ?.render(item.baseViewModel)
        }
    }
}
