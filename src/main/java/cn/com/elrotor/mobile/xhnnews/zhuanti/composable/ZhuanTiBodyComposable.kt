/*
 * Provides the Compose UI for a topic (Zhuanti) body and for one tag section within it.
 * ZhuanTiBodyItemComposable first draws a header with an icon and the tag title. It then draws up
 * to five of the tag's list view models, each rendered by the service that
 * NewsListComposableServiceManager returns for the model's runtime class name. Last comes a
 * debounced link row that opens ZhuantiMoreActivity with the tag and topic identifiers.
 * ZhuanTiBodyComposable draws nothing.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.composable

import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.newslist.composablemanager.NewsListComposableServiceManager
import cn.com.elrotor.mobile.common.db.tables.Zhuanti
import cn.com.elrotor.mobile.common.db.tables.Zhuanti_tag
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnnews.R
import cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiMoreActivity

@Composable
fun ZhuanTiBodyComposable(zhuanti: Zhuanti) {
    // Renders nothing.
}

@Composable
fun ZhuanTiBodyItemComposable(zhuantiTag: Zhuanti_tag, zhuanti: Zhuanti, isFirst: Boolean) {
    // The context is captured during composition so that the click lambda below can build and
    // start the Intent.
    val context = LocalContext.current
    Column() {
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(Color(0xFFF9FAF9))
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(
                    vertical = xDp(5),
                    horizontal = xDp(13)
                )
        ) {
            VocAsyncImage(
                model = R.mipmap.icon_title,
                modifier = Modifier.size(xDp(7))
            )
            // The title must be non-null, because the !! throws otherwise.
            Text(
                text = zhuantiTag.title!!,
                modifier = Modifier
                    .padding(start = xDp(4)),
                color = Color.Black,
                fontSize = sp(15),
                fontWeight = FontWeight.Bold
            )
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // Cnt must be non-null. The shown count is capped at 5, so a Cnt of 12 shows at most 5
            // items and a Cnt of 3 shows at most 3.
            var count = zhuantiTag.Cnt!!.toInt()
            if (count > 5) {
                count = 5
            }
            // Takes the first count models, or the whole list when it is shorter. For example, 3
            // models with a count of 5 gives all 3, and 8 models with a count of 5 gives the first
            // 5.
            val dataList =
                if (zhuantiTag.baseViewModelList.size < count) zhuantiTag.baseViewModelList else zhuantiTag.baseViewModelList.subList(0, count)
            for (listViewModel in dataList) {
                val className = listViewModel.javaClass.name
                // The lookup uses the fully qualified runtime class name. A model with no matching
                // service is skipped without output, so the section can show fewer items than
                // count.
                val composableListService =
                    NewsListComposableServiceManager.findService(className)
                if (composableListService != null) {
                    composableListService.render(listViewModel)
                }
            }
        }
        // The value is remembered across recompositions so the debounce persists between clicks.
        // It starts at 0, so the first click passes the check.
        var lastClickTime by remember { mutableStateOf(0L) }

        Row(
            modifier = Modifier.clickable {
                // Worked example: a click at 10 000 ms after a handled one at 9 500 ms gives 9 200
                // < 9 500, so it is dropped. A click at 10 400 ms gives 9 600, so it passes.
                val currentTime = System.currentTimeMillis()
                // Ignore clicks within 800 ms of the last handled one.
                if (currentTime - 800 < lastClickTime) {
                    return@clickable
                }
                // The extras carry the tag's title and id plus the topic's id and from value to
                // the new activity.
                val intent = Intent(context, ZhuantiMoreActivity::class.java)
                intent.putExtra("title", zhuantiTag.title)
                intent.putExtra("id", zhuantiTag.id)
                intent.putExtra("zhuanti_id", zhuanti.id)
                intent.putExtra("from", zhuanti.from)
                context.startActivity(intent)
                // This is set only after the activity starts, so the 800 ms window counts from the
                // last click that actually opened the page.
                lastClickTime = currentTime
            },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // The two equal-weight spacers share the leftover width, which centres the label and
            // arrow in the row.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "查看全部",
                modifier = Modifier
                    .padding(xDp(5)),
                color = Color(0xFF9EA4A9),
                fontSize = sp(10),
            )
            VocAsyncImage(
                model = R.mipmap.ic_check_all,
                modifier = Modifier.size(xDp(9)),
                contentScale = ContentScale.FillWidth
            )
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .background(Color(0xFFF9FAF9))
        )
    }
}
