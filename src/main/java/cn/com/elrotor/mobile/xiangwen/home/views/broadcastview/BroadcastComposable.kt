/*
 * Draws the XiangWen home broadcast row: a bold white label on a blue background, then a column
 * listing every broadcast title. A tap on a title opens its url through IntentUtil.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.broadcastview

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.services.IntentUtil

/**
 * 播报：左侧标签，右侧各条标题，点击打开该条的地址；没有内容时不显示
 */
@Composable
fun BroadcastComposable(model: BroadcastViewModel) {
    // Returning early hides the whole row, label included, when there are no items.
    if (model.items.isEmpty()) return
    // The context is read during composition, because the click lambdas run outside it and cannot
    // read LocalContext.
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = xDp(13), vertical = xDp(8)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "播报",
            color = Color.White,
            fontSize = sp(11),
            fontWeight = FontWeight.Bold,
            modifier = Modifier.background(Color(0xFF00ACFF)).padding(horizontal = xDp(4), vertical = xDp(1))
        )
        Spacer(modifier = Modifier.width(xDp(8)))
        // weight(1f) gives the titles all the width left after the label and the gap, so long
        // titles are cut with an ellipsis on one line instead of widening the row.
        Column(modifier = Modifier.weight(1f)) {
            // All items show at once, with no scrolling or rotation. clickable comes before
            // padding, so the 2-unit vertical padding is part of each tap area. A null title shows
            // as an empty line that still opens its url.
            model.items.forEach { item ->
                Text(
                    text = item.title ?: "",
                    color = Color(0xFF191F24),
                    fontSize = sp(12),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { IntentUtil.startActivityByRouter(context, Router().apply { url = item.url }) }
                        .padding(vertical = xDp(2))
                )
            }
        }
    }
}
