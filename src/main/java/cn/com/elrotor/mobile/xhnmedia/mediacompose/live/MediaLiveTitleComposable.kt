/*
 * Lays out one row with a module title, an optional count text, and a clickable "更多" label with an
 * arrow pushed to the far end.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R

/**
 * 直播模块的标题行：标题、场数，右侧"更多"
 */
@Composable
fun MediaLiveTitleComposable(modifier: Modifier, title: String, liveCountText: String?, moreClick: () -> Unit) {
    // The caller's modifier is applied first, and fillMaxWidth is appended after it.
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(text = title, color = Color(0xFF131516), fontSize = sp(17), fontWeight = FontWeight.Bold)
        // A null or empty count text removes the count entirely, including its xDp(6) start
        // padding.
        if (!liveCountText.isNullOrEmpty()) {
            Text(text = liveCountText, modifier = Modifier.padding(start = xDp(6)), color = Color(0xFF9EA4A9), fontSize = sp(12))
        }
        // weight(1f) takes all the leftover width, which pushes the "更多" group to the end of the
        // row.
        Spacer(modifier = Modifier.weight(1f))
        // Only the "更多" text and arrow respond to clicks, through noAnimateClick; the title and
        // count do not.
        Row(modifier = Modifier.noAnimateClick(moreClick), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "更多", color = Color(0xFF9EA4A9), fontSize = sp(12))
            VocAsyncImage(model = R.mipmap.right_arrow_gray, modifier = Modifier.padding(start = xDp(3)).size(xDp(5), xDp(8)))
        }
    }
}
