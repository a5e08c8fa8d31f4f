/*
 * Renders one account row in the focus list: avatar, name, a two-line description and either a
 * focus button or an arrow, followed by a divider. Tapping anywhere on the row opens the account's
 * home page through the service obtained from VocServiceLoader. The type argument decides both
 * which description field is shown and whether the focus button appears. The button appears only
 * for type "0" while ComposeBaseApplication.focusEnabled is true, and its taps run toggleFocus in
 * a coroutine scope held by this composition.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel
import kotlinx.coroutines.launch

@Composable
fun FocusItemComposable(item: XinHuNanHaoRecommendItemViewModel, type: String) {
    // Read once during composition so the same context can be handed to toggleFocus later, from
    // inside the click coroutine, where the composition local cannot be read.
    val context = LocalContext.current
    // Coroutines launched from this scope are cancelled when the row leaves composition, so a
    // pending toggle does not outlive the row.
    val scope = rememberCoroutineScope()

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // The service is looked up on each tap. Null id, name or avatar values are passed
                // on as empty strings rather than null.
                VocServiceLoader
                    .load(IXinHuNanHaoService::class.java)
                    .openHomePage(
                        item.id ?: "",
                        item.name ?: "",
                        item.avatar ?: ""
                    )
            },
    ) {
        // The 13-unit padding on every side sets the row's inset, and the divider below repeats it
        // as its side padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(xDp(13)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            //播主头像
            VocAsyncImage(
                model = item.avatar ?: "",
                modifier = Modifier
                    .size(xDp(38))
                    .clip(CircleShape),
                contentScale = ContentScale.Crop,
                showPlaceholder = true
            )
            // weight(1f) gives the text column all the width left after the avatar and the
            // trailing icon, so long names and descriptions ellipsize rather than push the icon
            // off the row.
            Column(
                modifier = Modifier
                    .padding(start = xDp(9), end = xDp(12))
                    .weight(1f),
            ) {
                //播主名称
                Text(
                    text = item.name ?: "",
                    fontSize = sp(14),
                    color = Color(0xFF131516),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                //简介
                Text(
                    text = if (type == "0") {
                        // Type "0" shows intro and every other type shows summary. A null in the
                        // chosen field becomes "", so for example type "0" with a null intro shows
                        // an empty line.
                        item.intro
                    } else {
                        item.summary
                    } ?: "",
                    modifier = Modifier.padding(top = xDp(3)),
                    fontSize = sp(9),
                    color = Color(0xFF92959A),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // 关注按钮
            if (type == "0" && ComposeBaseApplication.focusEnabled) {
                // A focusStatus value of "0" shows the add-focus icon. Any other value, null
                // included, shows the focused icon. Taps on this image go to its own click handler
                // rather than the row's home-page handler.
                Image(
                    painter = painterResource(id = if (item.focusStatus.value == "0") R.mipmap.ic_xhnh_add_focus else R.mipmap.ic_xhnh_focused),
                    contentDescription = null,
                    modifier = Modifier
                        .width(xDp(45))
                        .height(xDp(18))
                        .clickable {
                            scope.launch{
                                toggleFocus(item, context)
                            }
                        }
                )
            } else {
                // The arrow has no click handler, so taps on it fall through to the row and open
                // the home page.
                Image(
                    painter = painterResource(id = R.mipmap.icon_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .width(xDp(6))
                        .height(xDp(11))
                )
            }
        }
        //分割线
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .padding(start = xDp(13), end = xDp(13))
                .background(Color(0xFFF5F5F5))
        )
    }
}
