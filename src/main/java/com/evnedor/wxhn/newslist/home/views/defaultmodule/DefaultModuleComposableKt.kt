/*
 * Shows a fixed banner saying a feature needs the latest app version, and starts a manual update
 * check when the banner is tapped. The update service is looked up once into a top-level field,
 * and getUpdateAppService hands that same reference to the click handler. The handler passes the
 * current Activity and the global app config to checkUpdate. The banner is an image-backed box
 * with stacked texts, followed by a thin divider strip.
 */
package com.evnedor.wxhn.newslist.home.views.defaultmodule

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.UpdateAppService
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import com.evnedor.wxhn.newslist.R

@JvmField
val updateAppService: UpdateAppService? = VocServiceLoader.load(UpdateAppService::class.java)

/**
 * Callers must host this where LocalContext is an Activity, because the click handler casts the
 * context before starting the update check.
 */
@Composable
fun DefaultModuleComposable(viewModel: DefaultModuleComposableModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(xDp(115)),
            contentAlignment = Alignment.TopStart
        ) {
            // matchParentSize makes the image take the Box's 115-unit size without taking part in
            // measuring it, and FillBounds stretches it without keeping its aspect ratio.
            VocAsyncImage(
                model = R.mipmap.default_module_background,
                contentDescription = "",
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.FillBounds
            )
            // Having the same width and height as the Box makes the whole banner one tap target,
            // not just the text area.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(xDp(115))
                    .padding(start = xDp(13), top = xDp(9))
                    .clickable {
                        // 点击后调起应用升级
                        val app = getUpdateAppService()
                        // The app config is read when the user clicks (a manual check), not
                        // during composition. This requires the service to have been loaded.
                        app!!.checkUpdate(context as Activity, AppConfigInstance.appConfig, false, true, false)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    text = "温馨提示",
                    color = Color(0xFFA4A5A8),
                    fontSize = sp(10)
                )
                Text(
                    text = "此功能",
                    modifier = Modifier.padding(top = xDp(10)),
                    color = Color(0xFF131516),
                    fontSize = sp(15),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "需升级到最新版本",
                    modifier = Modifier.padding(top = xDp(5)),
                    color = Color(0xFF2E2F32),
                    fontSize = sp(14)
                )
                Spacer(modifier = Modifier.height(xDp(10)))
                // Styled as a button, but it has no click handler of its own, so a tap on it
                // reaches the Column's handler above.
                Text(
                    text = "立即升级",
                    modifier = Modifier
                        .background(
                            color = Color(0xFFFF736A),
                            shape = RoundedCornerShape(xDp(3))
                        )
                        .padding(horizontal = xDp(7), vertical = xDp(2)),
                    color = Color.White,
                    fontSize = sp(10),
                )
            }
        }
        // The 3-unit strip separates the banner from whatever the parent lays out below it.
        Spacer(
            modifier = Modifier
                .height(xDp(3))
                .fillMaxWidth()
                .background(color = Color(0xFFF9FAF9))
        )
    }
}

/**
 * Performs no new lookup, so every call returns the same reference stored at initialization.
 */
fun getUpdateAppService(): UpdateAppService? {
    return updateAppService
}
