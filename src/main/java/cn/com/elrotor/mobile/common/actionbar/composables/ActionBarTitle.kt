/*
 * Renders the action bar title text. Its color is the configured news column selected color when a
 * module index is set, that color is present and customization is on; otherwise it is a local
 * color resource. Both are hex strings parsed the same way.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import android.annotation.SuppressLint
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance

@SuppressLint("ResourceType")
@Composable
fun ActionBarTitle(
    title: String = "示例资讯",
    isShowCustomize: Boolean = true
){
    // The derived value is an empty string whenever the config color is unusable or customization
    // is off, so the check below only has to test one case.
    val actionBarTitleColor = remember {
        derivedStateOf {
            if (AppConfigInstance.moduleIndex.value.toInt() >= 0
                && !AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextSelected.isNullOrEmpty()
            ) {
                if (isShowCustomize) {
                    AppConfigInstance.appConfig?.newsTopBg?.colorColumnTextSelected
                } else ""
            } else ""
        }
    }

    val fragmentTitleSize = sp(16)

    //新闻栏目选中颜色，如果为空，取本地color文件中设置的fragment_title_color
    val fragmentTitleColor = if (actionBarTitleColor.value != "") {
        // Example: "#1A2B3C" loses its prefix and parses as 0x1A2B3C. The OR with 0xff000000 then
        // gives 0xFF1A2B3C, which is fully opaque.
        Color(
            actionBarTitleColor.value!!.removePrefix("#").toLong(16) or 0xff000000
        )
    } else {
        // The color resource is read as a string, which is why ResourceType lint is suppressed on
        // this function.
        Color(ComposeBaseApplication.context!!.resources.getString(R.color.fragment_title_color).removePrefix("#").toLong(16) or 0xff000000)
    }
    Text(
        title, modifier = Modifier, fontSize = fragmentTitleSize, color = fragmentTitleColor
    )
}
