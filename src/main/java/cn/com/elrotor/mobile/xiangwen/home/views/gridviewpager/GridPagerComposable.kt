/*
 * Renders a white panel of icon shortcuts from a GridViewPagerViewModel, five items per page, in a
 * horizontal pager. A row of dot indicators appears below the pager when there is more than one
 * page. GridPagerComposable works out the page count from the item list and passes each item in a
 * page's slice to GridPagerItemComposable. Each item draws its icon, a red dot driven by its
 * badgeCount state, and its title. Tapping an item clears its badge and starts a screen chosen by
 * the item's type. The item composable needs its LocalContext to be an Activity.
 */
package cn.com.elrotor.mobile.xiangwen.home.views.gridviewpager

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.city.XiangWenCityTypeActivity
import cn.com.elrotor.mobile.xiangwen.complaint.list.XiangWenComplaintListActivity
import cn.com.elrotor.mobile.xiangwen.complaintbrief.ComplaintBriefActivity
import cn.com.elrotor.mobile.xiangwen.consumerprotection.ConsumerProtectionActivity
import cn.com.elrotor.mobile.xiangwen.latestfeedback.LatestFeedbackActivity
import cn.com.elrotor.mobile.xiangwen.message.XiangWenMyMessageActivity
import cn.com.elrotor.mobile.xiangwen.reporteraction.ReporterActionActivity
import kotlin.math.ceil

@Composable
fun GridPagerComposable(model: GridViewPagerViewModel?) {
    // The page count is the item count divided by five, rounded up: 12 items give ceil(2.4) = 3
    // pages and 10 items give 2. A null model or null list gives 0 pages, so the pager shows
    // nothing and the indicator row is skipped.
    val pageCount = ceil((model?.items?.size?.toDouble()?:0.0)/5).toInt()
    // The lambda returns the pageCount computed in this composition, so a new item count takes
    // effect on recomposition.
    val pagerState = rememberPagerState(
        pageCount = {
            pageCount
        }
    )
    Column(modifier = Modifier.background(Color.White)
    ,verticalArrangement = Arrangement.Top
    ,horizontalAlignment = Alignment.Start
    ){
        Spacer(modifier = Modifier.height(xDp(5)))
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) { page ->
            val items:MutableList<GridViewPagerItemViewModel>? = model?.items
            // Page N covers indices 5N through 5N+4, and the check below drops indices past the
            // end, so the last page may hold fewer than five items. With 12 items, page 2 covers
            // 10 to 14, and only 10 and 11 render.
            val size:Int = items?.size?:0
            Column(
                verticalArrangement = Arrangement.Top
                ,horizontalAlignment = Alignment.Start
            ) {
                // With SpaceBetween, a short last page spreads its items over the full width
                // instead of lining up with the columns of full pages. Two items, for example, sit
                // at the two edges.
                Row (
                    verticalAlignment = Alignment.Top
                    ,horizontalArrangement = Arrangement.SpaceBetween
                    ,modifier = Modifier.fillMaxWidth().padding(horizontal = xDp(13))
                ){
                    // five items per page
                    for (i in page * 5 until page * 5 + 5) {
                        if (i < size) {
                            GridPagerItemComposable(items?.get(i))
                        }
                    }
                }

            }
        }
        if (pageCount > 1){
            Row(modifier = Modifier.height(xDp(20)).fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
                ,verticalAlignment = Alignment.Top
            ){
                repeat(pageCount) {
                    // Reading pagerState.currentPage here makes the dots recompose as the user
                    // swipes. The current page's dot is blue and the others are translucent black.
                    val color = if (pagerState.currentPage == it) Color(0xFF00ACFF) else Color(0x32000000)
                    Box(modifier = Modifier
                        .padding(end = xDp(5))
                        .background(color, shape = CircleShape)
                        .size(xDp(8))
                    )
                }

            }
        }


    }

}

@Composable
fun GridPagerItemComposable(item: GridViewPagerItemViewModel?){
    if (item != null){
        // The cast requires the hosting context to be an Activity; with any other context it
        // throws a ClassCastException.
        val context = LocalContext.current as Activity
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.clickable {
                // The badge is zeroed before the type is checked, so the red dot drawn below
                // disappears on the next recomposition even when no branch matches.
                item.badgeCount.intValue = 0
                // the item type decides which screen opens
                when(item.type){
                    // Types 1 through 8 each open one activity, always with
                    // FLAG_ACTIVITY_NEW_TASK. Any other value matches no branch, so the tap only
                    // clears the badge.
                    1 -> context.startActivity(Intent(context, XiangWenComplaintListActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    2 -> context.startActivity(Intent(context, XiangWenCityTypeActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    3 -> context.startActivity(Intent(context, ConsumerProtectionActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    4 -> context.startActivity(Intent(context, ComplaintBriefActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    5 -> context.startActivity(Intent(context, XiangWenMyMessageActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    6 -> context.startActivity(Intent(context, ReporterActionActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    7 -> context.startActivity(Intent(context, XiangWenComplaintTypeActivity::class.java).addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK))
                    8 -> context.startActivity(Intent(context, LatestFeedbackActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            ){
            Box(
                contentAlignment = Alignment.TopStart
            ){
                VocAsyncImage(item.iconUrl, modifier = Modifier.height(xDp(23)).width(xDp(23)))
                // The dot is a 5-unit circle at the top-end corner of the icon box, shown only
                // while badgeCount is positive. Because it reads the state's intValue, the dot
                // goes away when the click handler resets the count.
                if (item.badgeCount.intValue > 0){
                    Spacer (modifier = Modifier
                        .height(xDp(5))
                        .width(xDp(5))
                        .align(Alignment.TopEnd)
                        .clip(RoundedCornerShape(50))
                        .background(Color(0xFFE12F36)))
                }
            }
            Spacer(modifier = Modifier.height(xDp(2)))
            // A null title is shown as empty text, so the spacing under the icon stays the same.
            Text(item.title?:"", color = Color(0xFF707D8C), fontSize = sp(10))
            Spacer(modifier = Modifier.height(xDp(1)))
        }
    }

}
