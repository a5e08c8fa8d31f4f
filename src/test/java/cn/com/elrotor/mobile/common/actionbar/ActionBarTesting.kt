package cn.com.elrotor.mobile.common.actionbar

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextLayoutResult
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import java.io.File

/**
 * Starts a fresh stand-in whose app config has the given edits (text replacements of its data file).
 */
fun freshServer(vararg configEdits: Pair<String, String>) {
    var config = File("stubs/server/data/api/appconfig/config.json").readText()
    configEdits.forEach { config = config.replace(it.first, it.second) }
    StandIn.fresh().put("api/appconfig/config", config)
}

/** Loads the app config, app info and hot searches (expected: [hotSearches]) from the server, as the app does at start. */
fun ComposeTestRule.loadBasicData(hotSearches: List<String> = listOf("春运返程高峰", "常去频道·本地", "新能源汽车下乡")) {
    val config = AppConfigInstance.appConfig
    val info = AppInfoManager.appInfo
    AppConfigInstance.loadAppConfig()
    AppInfoManager.loadAppInfo()
    HotSearchInstance.instance.loadHotSearch()
    waitForServer { AppConfigInstance.appConfig !== config && AppInfoManager.appInfo !== info && HotSearchInstance.instance.hotSearchList == hotSearches }
}

/** The colour drawn at a fraction of the node's size. */
fun SemanticsNodeInteraction.colorAt(fx: Float = 0.5f, fy: Float = 0.5f): Int {
    val bitmap = captureToImage().asAndroidBitmap()
    return bitmap.getPixel((bitmap.width * fx).toInt(), (bitmap.height * fy).toInt())
}

/** The style a text node is laid out with. */
fun SemanticsNodeInteraction.textStyle(): TextStyle {
    val results = ArrayList<TextLayoutResult>()
    performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(results) }
    return results[0].layoutInput.style
}
