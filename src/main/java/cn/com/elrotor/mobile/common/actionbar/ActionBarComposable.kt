/*
 * Builds a top action bar whose slots are named by a string-array resource, over an optional
 * background image sized to the bar's measured height. ActionBarComposable reads the array, lays
 * each entry out in a row and hands every non-empty name to ActionBarSlot, which maps it to one
 * concrete bar composable. Entry 3 is special: "search_layout" there makes the empty and centre
 * positions stretch, while any other value is drawn centred over the row. The measured height
 * flows back through shared state into the background image's height.
 */
package cn.com.elrotor.mobile.common.actionbar

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.pxToDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarAvatarComposable
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarCheckAllComposable
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarCitySelect
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarImageLogo
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarMessage
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarNewsPaper
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSearch
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarSearchLayout
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarTitle
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarTodaySign
import cn.com.elrotor.mobile.common.actionbar.composables.ActionBarVideo
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.views.VocAsyncImage

@Composable
fun ActionBarComposable(params: ActionBarParams) {
    //获取状态栏高度
    val statusBarHeight = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    // Height in pixels of the content column, written by onGloballyPositioned below. It starts at
    // 100 px for the first frame and then holds the measured height, so the background tracks the
    // bar including any status-bar spacer.
    val barHeight = remember {
        mutableStateOf(100)
    }
    val context = LocalContext.current

    // Each entry names a slot type or is empty. The array needs at least four entries, because
    // index 3 is read directly.
    val actionbarLayoutItems = context.resources.getStringArray(params.layoutArrayResId)

    // Recomputed only when snapshot state read inside changes. The config URL wins only if
    // useNewsTopBg is set, bgAndroid is non-null and the switch converts to an int above zero. For
    // example, a switch of 1 picks the config URL, while 0 falls back to defaultBackgroundUrl.
    val backgroundImageUrl = remember {
        derivedStateOf {
            val data =
                AppConfigInstance.appConfig?.newsTopBg?.bgAndroid
            if (params.useNewsTopBg && data != null && AppConfigInstance.newsTopBgSwitch.value.toInt() > 0)
            {
                data
            }else{
                params.defaultBackgroundUrl
            }
        }
    }

    // Children stack in order, so the background is drawn behind the column and the centred slot
    // for entry 3 is drawn over the row.
    Box(
        modifier = Modifier
    ) {

        if (params.showBackground) {
            VocAsyncImage(
                model = backgroundImageUrl.value,
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(pxToDp(barHeight.value)),
                contentScale = ContentScale.Crop
            )
        }

        // The 12/13 horizontal padding lies inside this column, but the reported height covers the
        // whole column.
        Column(
            modifier = Modifier
                .padding(start = xDp(12), end = xDp(13))
                .onGloballyPositioned { coordinates ->
                    barHeight.value = coordinates.size.height
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Pushes the 47-unit bar below the status bar; the measured height then includes this
            // gap.
            if (params.fitStatusBar) {
                Spacer(Modifier.height(statusBarHeight))
            }

            Box(
                modifier = Modifier.height(xDp(47)),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier
                        .height(xDp(47))
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // For ["avatar","","","title","message","search"], indexes 1–3 become weighted
                    // spacers, message and search get end padding 12, and "title" is drawn centred
                    // afterwards.
                    actionbarLayoutItems.forEachIndexed { index, s ->

                        if (index == 3 || TextUtils.isEmpty(s)) {
                            // When entry 3 is "search_layout", empty entries add nothing and the
                            // search layout takes the remaining width.
                            if ("search_layout".equals(actionbarLayoutItems[3], ignoreCase = true)) {
                                // This branch also gets the empty entries, so only a non-empty
                                // value at index 3 is wrapped in the weighted box.
                                if (!TextUtils.isEmpty(actionbarLayoutItems[index])) {
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(start = xDp(9), end = xDp(15)),
                                    ) {
                                        ActionBarSlot(
                                            params.title.value,
                                            s,
                                            params,
                                        )
                                    }
                                }
                            } else {
                                // Splits the free width evenly among empty entries and index 3,
                                // which keeps the slots after them pushed to the end.
                                Spacer(
                                    Modifier.weight(1f)
                                )
                            }
                        } else {
                            // Only positions 4 and 5 get end spacing; every other slot sits flush
                            // against its neighbour.
                            val endPadding = if (index == 4 || index == 5) xDp(12) else xDp(0)
                            Box(
                                modifier = Modifier.padding(end = endPadding)
                            ) {
                                ActionBarSlot(
                                    params.title.value,
                                    s,
                                    params,
                                )
                            }
                        }

                    }
                }
                // Overlays entry 3 in the middle of the 47-unit box, independent of how wide the
                // row's slots are.
                if (!"search_layout".equals(actionbarLayoutItems[3], ignoreCase = true)) {
                    ActionBarSlot(
                        params.title.value,
                        actionbarLayoutItems[3],
                        params,
                    )
                }
            }

        }
    }

}

/**
 * @param type          具体 Composable 类型
 */
@Composable
fun ActionBarSlot(
    title: String?,
    type: String?,
    actionBarParams: ActionBarParams,
) {
    // Null or empty names render nothing, and so does any name not listed below.
    if (TextUtils.isEmpty(type)) return
    when (type) {
        "todaysign" -> {
            ActionBarTodaySign()
        }

        "title" -> {
            // A null title falls back to a fixed default string.
            ActionBarTitle(title ?: "新湖南云")
        }

        "city_select" -> {
                ActionBarCitySelect(actionBarParams)

        }

        "image_logo" -> {
            ActionBarImageLogo()
        }

        "message" -> {
            ActionBarMessage()
        }

        "search_xiang_wen" -> {
            ActionBarSearch(false, true)
        }

        "search_layout" -> {
            ActionBarSearchLayout()
        }

        "avatar" -> {
            ActionBarAvatarComposable(
                showRedPoint = actionBarParams.showRedPoint
            )
        }

        "avator_xiang_wen" -> {
            // Draws a fixed local head image instead of the user's avatar, without the extra
            // height.
            ActionBarAvatarComposable(extraHeight = false, imageResId = R.mipmap.xiangwen_user_head)
        }

        "title_without_theme" -> {
            ActionBarTitle(title ?: "新湖南云", false)
        }

        "newspaper" -> {
            ActionBarNewsPaper()
        }

        "avatar_without_theme" -> {
            // The first argument is false, matching the other "without_theme" cases, and the
            // params' colour filter is applied.
            ActionBarAvatarComposable(false, imageColorFilter = actionBarParams.imageColorFilter)
        }

        "video" -> {
            ActionBarVideo()
        }

        "search" -> {
            ActionBarSearch(showRedPoint = actionBarParams.showRedPoint)
        }

        "check_all" -> {
            ActionBarCheckAllComposable()
        }

        "search_without_theme" -> {
            // Same search entry as "search_xiang_wen"'s first flag, but tinted with the params'
            // colour filter instead of the second flag.
            ActionBarSearch(false, imageColorFilter = actionBarParams.imageColorFilter)
        }
    }

}
