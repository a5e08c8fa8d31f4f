/*
 * Compose title bar for xiangwen screens. It has a back icon that finishes the hosting Activity, a
 * complaint button on the right that opens XiangWenComplaintTypeActivity, and a centred bold
 * title. The complaint type is read from the current Activity's intent and passed on under the
 * same key, so the next screen sees the value this screen was started with. A remembered timestamp
 * throttles the complaint button.
 */
package cn.com.elrotor.mobile.xiangwen.common

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.R
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity
import org.jetbrains.anko.startActivity

@Composable
fun XiangWenCommonActionBar(title: String) {
    val context = LocalContext.current
    // The composition's context must itself be an Activity; any other Context makes this cast
    // throw ClassCastException.
    val activity = context as Activity
    // Starts at 0, so the first click always passes the check. It holds the time of the last
    // accepted click only; rejected clicks do not move it.
    var lastClickTimeMills by remember {
        mutableStateOf(0L)
    }

    // The title Text is a later child of this Box, so it is drawn over the Row and centred on the
    // whole bar, whatever the widths of the icons.
    Box(
        modifier = Modifier
            .height(xDp(41))
            .padding(start = xDp(13), end = xDp(13)),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .height(xDp(41))
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        )
        {
            Image(
                painter = painterResource(id = R.mipmap.icon_back),
                contentDescription = "back_btn",
                modifier = Modifier
                    .width(xDp(23))
                    .height(xDp(23))
                    .align(Alignment.CenterVertically)
                    .clickable {
                        activity.finish()
                    },
                contentScale = ContentScale.Fit,
            )
            // Takes all the leftover width, which pushes the complaint image to the right edge.
            Spacer(modifier = Modifier.weight(1f).fillMaxHeight())
            VocAsyncImage(
                R.mipmap.i_want_complaint,
                modifier = Modifier
                    .width(xDp(78))
                    .height(xDp(22))
                    .clickable(enabled = true) {
                        val currentClickTime = System.currentTimeMillis()
                        // 800毫秒内的重复点击不处理
                        if (currentClickTime - 800 >= lastClickTimeMills) {
                            val complainType: String? =
                                activity.intent.extras?.getString("complaint_type")
                            activity.startActivity<XiangWenComplaintTypeActivity>(
                                Pair(
                                    "complaint_type",
                                    complainType
                                )
                            )
                            lastClickTimeMills = currentClickTime
                        }
                    }
            )
        }
        Text(
            text = title,
            modifier = Modifier,
            color = Color.Black,
            fontSize = sp(15),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}
