/*
 * Draws the search bar row: a search icon, then either a vertical pager that cycles hot search
 * words or a fixed prompt, then an optional video action. Tapping the row opens the search page,
 * and tapping a hot word opens it with that word. Colours come from hex strings parsed with full
 * alpha. The pager turns by itself five seconds after each page change, because a LaunchedEffect
 * keyed on the current page restarts on every change.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import coil.compose.AsyncImage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * This marker needs opt-in, so every caller must also carry ExperimentalFoundationApi or opt in.
 */
@ExperimentalFoundationApi
@Composable
fun ActionBarSearchLayout() {
    // Remembered once per composition. derivedStateOf re-reads hotSearchList whenever the snapshot
    // state it reads changes, and the page count, the item text and the click handler all use this
    // value.
    val hotSearchList by remember { derivedStateOf { HotSearchInstance.instance.hotSearchList } }
    val themeTextColor by remember { derivedStateOf { "#999999" } }
    // Parsed below as hex. Removing # from #F5F5F5 gives F5F5F5, or 0xF5F5F5, and or-ing
    // 0xff000000 gives 0xFFF5F5F5. Both gradient stops use this value, so the fill is flat, with a
    // corner radius of 0.
    val themeSearchBackgroundColor by remember { derivedStateOf { "#F5F5F5" } }
    // Always empty here, so the icon falls back to R.drawable.search_text_svg.
    val themeSearchUrl by remember { derivedStateOf { "" } }
    // A tap on a hot word is taken by that word's own clickable. Taps elsewhere in the 25 xDp row
    // open the plain search page.
    Row(
        modifier = Modifier
            .height(xDp(25))
            .fillMaxWidth()
            .clickable (
                onClick = { onSearchClick() }
            )
            .background(brush = Brush.horizontalGradient(colors = listOf(
                Color(themeSearchBackgroundColor.removePrefix("#").toLong(16) or 0xff000000),
                Color(themeSearchBackgroundColor.removePrefix("#").toLong(16) or 0xff000000)
            )), shape = RoundedCornerShape(xDp(0))
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(xDp(8)))
        AsyncImage(
            model = if(themeSearchUrl == "") R.drawable.search_text_svg else themeSearchUrl,
            contentDescription = stringResource(id = R.string.search_text),
            modifier = Modifier
                .width(xDp(11))
                .height(xDp(13))
        )

        Spacer(Modifier.width(xDp(4)))
        // The pager appears only when there are hot search entries and the app flag allows it;
        // otherwise a fixed prompt fills the same weighted slot.
        if (HotSearchInstance.instance.hotSearchCount() > 0 && ComposeBaseApplication.showHotSearch) {
            // The page count is read from hotSearchList on each call, so page indices always fall
            // within that list.
            val pagerState = rememberPagerState(pageCount = { hotSearchList.size })
            VerticalPager(
                state = pagerState,
                modifier = Modifier.weight(1f)
            ) { page ->
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.Center
                ) {
                    val hotSearch = hotSearchList[page]
                    // A click passes the whole list and the page index, and onHotSearchClick reads
                    // list[index] as the search keyword. Entries that start with
                    // frequentChannelLabel are drawn bold.
                    Text(text = hotSearch,
                        modifier = Modifier.fillMaxWidth().clickable (
                            onClick = { onHotSearchClick(hotSearchList, page) }
                        ),
                        // Alpha is forced to opaque
                        color = Color(themeTextColor.removePrefix("#").toLong(16) or 0xff000000),
                        fontSize = sp(12),
                        fontWeight = if(hotSearch.startsWith(frequentChannelLabel)) FontWeight.Bold else FontWeight.Normal,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Bound to this composition, so a pending scroll is cancelled when the pager leaves
            // the composition.
            val scope = rememberCoroutineScope()
            // Advance to the next hot search entry five seconds after each page change
            LaunchedEffect(pagerState.currentPage) {
                // A manual swipe also changes currentPage and restarts the wait, so a page stays
                // for five seconds unless the user moves on.
                delay(5000)
                // Launched outside the effect, so the scroll keeps running when the page change it
                // causes restarts the effect and cancels the effect's own coroutine.
                scope.launch {
                    // Wraps to the first entry after the last one. With 3 entries, page 2 scrolls
                    // to page 0.
                    pagerState.animateScrollToPage(
                        if (pagerState.currentPage + 1 < pagerState.pageCount) pagerState.currentPage + 1 else 0
                    )
                }
            }
            Spacer(Modifier.width(xDp(10)))

        } else {
            Text(text = stringResource(id = R.string.top_search_text),
                modifier = Modifier
                    .padding(xDp(0))
                    .weight(1f),
                color = Color(themeTextColor.removePrefix("#").toLong(16) or 0xff000000),
                fontSize = sp(12),
                overflow = TextOverflow.Ellipsis
            )
        }
        // Throws if the application context is not set. The right_view resource is then read again
        // on every recomposition.
        val application = ComposeBaseApplication.context!!
        val rightView = application.resources.getString(R.string.right_view)
        // The video action is added only when the right_view string resource is exactly "video".
        if (!TextUtils.isEmpty(rightView) && "video" == rightView) {
            ActionBarVideo()
        }
        Spacer(Modifier.width(xDp(8)))
    }
}
/**
 * Prefix that marks an entry as a frequent channel; matched with startsWith when choosing the font
 * weight.
 */
const val frequentChannelLabel = "常去频道·"
