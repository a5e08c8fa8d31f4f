/*
 * Draws the action bar's search icon, which opens SearchActivityV2 through onSearchClick. The
 * image comes from the app config, from a page flag or from a built-in drawable.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import coil.compose.AsyncImage

/**
 * 搜索图标：点击打开搜索页。showTheme 时用应用配置的主题图标，问政页用自己的图标
 */
@Composable
fun ActionBarSearch(
    showTheme: Boolean = true,
    isXiangWen: Boolean = false,
    showRedPoint: State<Boolean>? = null,
    imageColorFilter: ColorFilter? = null
) {
    // A missing config, a missing icon or showTheme set to false all give an empty url, which
    // falls through to the built-in images.
    val themeSearchUrl = if (showTheme) AppConfigInstance.appConfig?.iconSearch ?: "" else ""
    Box(modifier = Modifier.clickable { onSearchClick() }) {
        AsyncImage(
            model = when {
                // The order is: theme url, then xiangwen_search when isXiangWen is true, else
                // search_text_svg. For example, showTheme false with isXiangWen true gives
                // xiangwen_search.
                themeSearchUrl != "" -> themeSearchUrl
                isXiangWen -> R.mipmap.xiangwen_search
                else -> R.drawable.search_text_svg
            },
            contentDescription = "搜索",
            modifier = Modifier.size(xDp(20)),
            colorFilter = imageColorFilter
        )
        if (showRedPoint?.value == true) {
            ActionBarRedPoint()
        }
    }
}
