/*
 * Draws the no-network state as a lazy-list item: a fixed 210 by 210 image followed by two
 * outlined, transparent-background buttons separated by a spacer. The first button's action is
 * built from the shared model and is labelled for refreshing data. The second button's action
 * takes no model and is labelled for restarting the app. Both buttons share the same 90 by 30 size
 * and rounded shape, so changes to one's layout usually belong in both.
 */
package cn.com.elrotor.mobile.xhnnews.main.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp

class SubscribeErrorComposableItem(private val model: NewsSubscribeComposableModel) {

    @Composable
    fun LazyItemScope.itemContent() {
    // FillBounds stretches the image to exactly the required size and ignores its aspect ratio.
    Image(painter = painterResource(R.mipmap.tips_no_network),
        contentDescription = "",
        modifier = Modifier.requiredHeight(xDp(210)).requiredWidth(xDp(210)),
        contentScale = ContentScale.FillBounds)
        // The Text below sets its own red colour, which overrides this yellow contentColor for the
        // label.
        val colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = Color.Yellow
        )
        // SubscribeErrorComposableClick(model) is passed as onClick, so it must be a function
        // value; a new instance is created on every recomposition. A corner radius of 23 is more
        // than half the height of 30, so the corners clamp to a pill shape.
        Button(onClick = SubscribeErrorComposableClick(model),
            modifier = Modifier
                .width(xDp(90))
                .height(xDp(30)),
            shape = RoundedCornerShape(xDp(23)),
            border = BorderStroke(xDp(1), Color.Yellow),
            colors=colors) {
            Text(text = "刷新数据", color = Color.Red, fontSize = sp(14))
        }
        Spacer(Modifier.height(xDp(10)).width(xDp(10)))
        val otherColors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = Color.White
        )
        // Same pill size and shape as the refresh button, but with a white border and grey label;
        // its action is built without the model.
        Button(onClick = SubscribeErrorComposableOther(),
            modifier = Modifier
                .width(xDp(90))
                .height(xDp(30)),
            shape = RoundedCornerShape(xDp(23)),
            border = BorderStroke(xDp(1), Color.White),
            colors=otherColors) {
            Text(text = "重启应用", color = Color.Gray, fontSize = sp(14))
        }
    }
}
