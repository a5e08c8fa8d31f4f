/*
 * Builds a Compose settings screen for SettingActivityV3 and the actions behind its rows. On every
 * composition mainView loads the speaker name, the version label and two preference flags into
 * SettingViewModel. When storage write permission is granted it also loads the cache size. It then
 * lays out rows from functionLayout and switchFunctionLayout under headerView. Tapping the cache
 * row bumps a counter that reruns the permission check and, once permission is granted, opens a
 * confirmation dialog kept in the top-level dialog field. Confirming clears the WebView cache,
 * clears the rest on a worker thread and posts to cacheHandler, which closes the wait dialog on
 * the handler's looper.
 */
package cn.com.elrotor.loginutil.setting

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.loginutil.LoginUtil
import cn.com.elrotor.loginutil.R
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.loginutil.setting.viewModel.SettingViewModel
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.UpdateAppService
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.utils.Tools
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.tencent.smtt.sdk.QbSdk
import kotlin.math.abs

/**
 * Holds the clear-cache confirmation dialog while it is shown, so the button callbacks and the
 * back-key listener can close it through dismissDialog; it is null when no dialog is tracked.
 */
var dialog: Dialog? = null

/**
 * Created with the no-argument Handler constructor, so messages are handled on the looper of the
 * thread that first initialises this property.
 */
@SuppressLint("HandlerLeak")
val cacheHandler: Handler = object : Handler() {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The wait dialog is closed for every message, whatever its code. Only the codes -99 and
        // -1 also show the failure toast. clearCacheInBackground sends 1, so that message only
        // closes the dialog.
        LoginUtil.dismissCustomDialog()
        when{
            msg.what==-99 || msg.what==-1 ->{
                MyToast.show(msg = "清除缓存失败！")
            }
        }
    }
}


/**
 * Runs a check through the update service with all three flags false. It also sets the version
 * label, for example version 3.2.0 with suffix beta gives "当前版本 V3.2.0 (beta)".
 */
private fun updateVersionInfo(activity: SettingActivityV3, updateAppService: UpdateAppService, viewModel: SettingViewModel) {
    updateAppService.checkUpdate(activity, AppConfigInstance.appConfig, false, false, false)

    // 设置相关信息
    val versionName = "当前版本 V" + Tools.getVersionName()
    viewModel.updateVersionName(versionName + " (" + ComposeBaseApplication.versionSuffix + ")")
}

/**
 * Only the first entry of the speaker info is used. It must contain the em dash "—", because if it
 * does not, indexOf returns -1 and substring throws. For example "Anna—standard" becomes
 * "新闻播报员：Anna".
 */
fun loadAnnouncerName(context: Context, viewModel: SettingViewModel) {
    val speakerInfo = VocServiceLoader.load(ISpeechTtsToolsService::class.java).getSpeakerInfo(context)
    // The speaker's name is the part before the dash
    val speakerName = speakerInfo[0].substring(0, speakerInfo[0].indexOf("—"))
    viewModel.updateSpeakerName("新闻播报员：$speakerName")
}

private fun registerSpeechCallback(context: Context, viewModel: SettingViewModel) {
    // If the service loader returns null here, nothing happens. When a service is found, every
    // selection it reports makes the row label be read again through onAnnouncerChanged.
    VocServiceLoader.load(ISpeechTtsToolsService::class.java)?.let { it ->
        it.selectSpeaker{voice,description->
            onAnnouncerChanged(context, viewModel, voice, description)
        }
    }
}

/**
 * voice and description are ignored. Any selection just rereads the current speaker.
 */
private fun onAnnouncerChanged(context: Context, viewModel: SettingViewModel, voice: String, description: String?) {
    loadAnnouncerName(context, viewModel)
}

@Composable
fun mainView(viewModel: SettingViewModel, updateAppService: UpdateAppService) {
    // The cast assumes this composable is hosted by SettingActivityV3; any other host throws
    // ClassCastException.
    val context = LocalContext.current as SettingActivityV3
    // These loads and preference reads run again on each recomposition of mainView, so the view
    // model is refreshed from its sources every time, and updateVersionInfo calls checkUpdate
    // again each time.
    loadAnnouncerName(context, viewModel)
    updateVersionInfo(context, updateAppService, viewModel)
    viewModel.pushEnabled = SharedPreferencesTools.isTargetedPushEnabled()
    viewModel.autoUpdateEnabled = SharedPreferencesTools.isAutoUpdateEnabled()
    // 每点一次清除缓存，重读缓存大小，再请求存储权限或确认清除
    val clearCacheTaps = remember { mutableStateOf(0) }
    // The counter only increases. After the first tap, every pass through this block with a count
    // above zero calls requestMyPermissions, while the cache size is read again whenever
    // permission is granted.
    key(clearCacheTaps.value) {
        checkPermissions(viewModel, context)
        if (clearCacheTaps.value > 0) requestMyPermissions(context)
    }
    Column {
        headerView()
        Divider(
            Modifier.height(0.5.dp).fillMaxWidth(),
            colorResource(id = R.color.tab_bar_line_bg)
        )
        // The label shows whatever cacheSize the view model holds. That value stays as it was when
        // storage permission is not granted.
        functionLayout("清除缓存 " + viewModel.cacheSize) { clearCacheTaps.value++ }
        Divider(Modifier.height(dimensionResource(id = R.dimen.x4)).fillMaxWidth(), Color(0xFFF8F8F7))
        // Tapping does not change the label directly. The label updates only when the speech
        // service reports a selection through the registered callback.
        functionLayout(viewModel.speakerName) { registerSpeechCallback(context, viewModel) }
        Divider(Modifier.height(0.3.dp).fillMaxWidth(), Color(0xFFF8F8F7))
        functionLayout("视频自动播放") {
            ContextCompat.startActivity(context, Intent(context, AutoPlaySettingActivity::class.java), null)
        }
        Divider(Modifier.height(dimensionResource(id = R.dimen.x4)).fillMaxWidth(), Color(0xFFF8F8F7))
        functionLayout("隐私条款") { openPrivacyPolicy() }
        Divider(Modifier.height(0.3.dp).fillMaxWidth(), Color(0xFFF8F8F7))
        functionLayout("用户协议") { openUserAgreement() }
        Divider(Modifier.height(0.3.dp).fillMaxWidth(), Color(0xFFF8F8F7))
        functionLayout("版本声明") { openCopyrightPage() }
        Divider(Modifier.height(0.3.dp).fillMaxWidth(), Color(0xFFF8F8F7))
        // Each toggle is written to shared preferences first and then mirrored into the view
        // model, so the value read back on the next composition matches the switch.
        switchFunctionLayout("内容定向推送", viewModel.pushEnabled) { checked ->
            SharedPreferencesTools.setTargetedPushEnabled(checked)
            viewModel.pushEnabled = checked
        }
        Divider(Modifier.height(dimensionResource(id = R.dimen.x4)).fillMaxWidth(), Color(0xFFF8F8F7))
        functionLayout("关于我们") { openAboutPage() }
        Divider(Modifier.height(0.3.dp).fillMaxWidth(), Color(0xFFF8F8F7))
        // Unlike updateVersionInfo, this passes true for the last two update flags, and it also
        // records a monitor event.
        functionLayout(viewModel.versionName) { checkForUpdate(context, updateAppService) }
        Divider(Modifier.height(0.3.dp).fillMaxWidth(), Color(0xFFF8F8F7))
        switchFunctionLayout("自动更新", viewModel.autoUpdateEnabled) { checked ->
            SharedPreferencesTools.setAutoUpdateEnabled(checked)
            viewModel.autoUpdateEnabled = checked
        }
        Divider(Modifier.height(dimensionResource(id = R.dimen.x4)).fillMaxWidth(), Color(0xFFF8F8F7))
    }
}

@Composable
fun headerView() {
    val context = LocalContext.current as SettingActivityV3
    // The status bar is made transparent, with dark icons requested when the Material theme is
    // light.
    val systemUiController = rememberSystemUiController()
    systemUiController.setStatusBarColor(Color.Transparent, MaterialTheme.colors.isLight)
    // Tools.getHeaderHeight is taken as an absolute value in dp. The title row occupies the bottom
    // x41 of that height, and the spacer below fills the rest.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(abs(Tools.getHeaderHeight(LocalContext.current)).dp),
        verticalArrangement = Arrangement.Center
    ) {
        // Leaves room above the title row for the status bar
        Spacer(
            Modifier
                .height(abs(Tools.getHeaderHeight(LocalContext.current)).dp - dimensionResource(id = R.dimen.x41))
                .fillMaxWidth()
        )
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .fillMaxWidth()
        ) {
            // The back icon is a square of size x41 with its padding inside it. A tap calls
            // onBackPressed on the hosting activity.
            Image(
                painter = painterResource(id = R.mipmap.icon_back),
                contentDescription = "back_btn",
                modifier = Modifier
                    .height(dimensionResource(id = R.dimen.x41))
                    .width(dimensionResource(id = R.dimen.x41))
                    .align(Alignment.CenterVertically)
                    .padding(
                        dimensionResource(id = R.dimen.x9),
                        dimensionResource(id = R.dimen.x9),
                        dimensionResource(id = R.dimen.x10),
                        dimensionResource(id = R.dimen.x9)
                    )
                    .align(Alignment.CenterVertically)
                    .clickable { context.onBackPressed() },
                contentScale = ContentScale.Inside
            )
            Text(
                "设置",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                color = colorResource(id = R.color.dark_gray),
                fontSize = dimensionResource(id = R.dimen.x15).value.sp,
                textAlign = TextAlign.Center
            )
            // Balances the back button so the title stays centered
            Spacer(
                Modifier
                    .fillMaxHeight()
                    .width(dimensionResource(id = R.dimen.x41))
                    .padding(
                        dimensionResource(id = R.dimen.x9),
                        0.dp,
                        dimensionResource(id = R.dimen.x9),
                        0.dp
                    )
            )
        }
    }
}

/**
 * The whole row is the click target: it shows the label on the left, and the weighted spacer
 * pushes the arrow image to the right edge.
 */
@Composable
fun functionLayout(name:String,clickable:()->Unit){
    Row(modifier = Modifier
        .height(dimensionResource(id = R.dimen.x50))
        .clickable { clickable() }) {
        Text(name, Modifier.padding(
            dimensionResource(id = R.dimen.x18),
            dimensionResource(id = R.dimen.x10),
            dimensionResource(id = R.dimen.x18),
            dimensionResource(id = R.dimen.x10)
        ).align(Alignment.CenterVertically),
            fontSize = dimensionResource(id = R.dimen.pc_setting_text_size).value.sp)
        Spacer(Modifier.weight(1f, true))
        Image(
            painter = painterResource(id = R.mipmap.pc_arrow),
            contentDescription = "image_arrow",
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x12))
                .width(dimensionResource(id = R.dimen.x22))
                .align(Alignment.CenterVertically)
                .padding(start = 0.dp, top = 0.dp, end = dimensionResource(id = R.dimen.x10), bottom = 0.dp)
                .align(Alignment.CenterVertically)
        )
    }
}

@Composable
fun switchFunctionLayout(name: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // remember has no key, so the checked argument only sets the starting state. Later values
    // passed by the caller do not move the switch; only user toggles do.
    val checkedState = remember { mutableStateOf(checked) }

    Row(
        modifier = Modifier.height(dimensionResource(id = R.dimen.x50))
    ) {
        Text(
            name,
            Modifier.padding(
                dimensionResource(id = R.dimen.x18),
                dimensionResource(id = R.dimen.x10),
                dimensionResource(id = R.dimen.x18),
                dimensionResource(id = R.dimen.x10)
            ).align(Alignment.CenterVertically),
            fontSize = dimensionResource(id = R.dimen.pc_setting_text_size).value.sp
        )
        Spacer(Modifier.weight(1f, true))
        val interactionSource = remember { MutableInteractionSource() }
        // A toggle updates the local state first and then forwards the new value, so the switch
        // redraws even if the callback does nothing.
        Switch(
            checked = checkedState.value,
            onCheckedChange = { isChecked ->
                checkedState.value = isChecked
                onCheckedChange(checkedState.value)
            },
            modifier = Modifier
                .height(dimensionResource(id = R.dimen.x22))
                .width(dimensionResource(id = R.dimen.x42))
                .align(Alignment.CenterVertically)
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = dimensionResource(id = R.dimen.x15),
                    bottom = 0.dp
                )
                .align(Alignment.CenterVertically),
            enabled = true ,
            colors = SwitchDefaults.colors(checkedThumbColor = Color.Red,uncheckedThumbColor = Color.White,uncheckedTrackColor = Color.White)
        )
    }
}

/**
 * The view model is scoped to the given activity, so repeated calls for the same activity return
 * the same instance. The `!!` throws if the application instance is null.
 */
fun obtainSettingViewModel(context: SettingActivityV3): SettingViewModel {

    return ViewModelProvider(context, ViewModelProvider.AndroidViewModelFactory.getInstance(ComposeBaseApplication.instance!!)).get(
            SettingViewModel::class.java)
}

/**
 * The button and index are ignored; cancelling only closes the tracked dialog.
 */
private fun onDialogCancel(dialog: DialogInterface, which: Int) {
    dismissDialog()
}

@Preview(showBackground = true)
@Composable
fun DefaultPreview() {
    Theme(content = {
    })

}

@Composable
private fun getCacheSize(viewModel: SettingViewModel, activity: SettingActivityV3) {
    // DataCleanManager computes the size from the activity, and the result goes into the view
    // model, where the cache row label reads it.
    viewModel.updateCacheSize(DataCleanManager.getCacheSize(activity))
}

@Composable
private fun checkPermissions(viewModel: SettingViewModel, activity: SettingActivityV3) {
    // The activity parameter is not used; the context comes from LocalContext instead. Without
    // write permission nothing is read, and the last cache size stays.
    val context = LocalContext.current as SettingActivityV3
    val permissionWriteStorage = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    if (permissionWriteStorage == PackageManager.PERMISSION_GRANTED) {
        getCacheSize(viewModel, context)
    }
}

private fun showClearCacheDialog(act: SettingActivityV3) {
    val alert = AlertDialog.Builder(act)
    alert.setTitle("确定删除？")
    alert.setMessage("您确定删除所有的缓存吗?")
    alert.setPositiveButton("确定") { dialog, which -> onClearCacheConfirmed(act, dialog, which) }
    alert.setNegativeButton("取消") { dialog, which -> onDialogCancel(dialog, which) }
    alert.create()
    // show() returns the dialog that is displayed, and it is stored in the top-level field so that
    // dismissDialog can close it later.
    dialog = alert.show()
    // The key listener lets the back key close the dialog through the same path as the cancel
    // button, which also clears the stored reference.
    dialog!!.setOnKeyListener { dialog, keyCode, event ->
        onBackKeyDialog(dialog, keyCode, event)
    }
}

private fun onClearCacheConfirmed(act: SettingActivityV3, dialog: DialogInterface, which: Int) {
    // The wait dialog is shown before the worker starts. The worker's message later makes
    // cacheHandler call LoginUtil.dismissCustomDialog.
    act.showCustomDialog(R.string.please_wait)
    QbSdk.clearAllWebViewCache(ComposeBaseApplication.instance!!, true)
    // The rest of the cache is cleared off the calling thread. The confirmation dialog is closed
    // right away, without waiting for the clearing to finish.
    Thread {
        clearCacheInBackground(act)
    }.start()
    dismissDialog()
}

private fun clearCacheInBackground(act: SettingActivityV3) {
    // This runs on the worker thread. Once clearing returns it sends message 1, which is not one
    // of the failure codes, so the handler only closes the wait dialog.
    DataCleanManager.clearAllCache(act)
    cacheHandler.sendEmptyMessage(1)
}

/**
 * Returning false leaves the key event unconsumed, so the dialog's own back handling still runs.
 * Key-down and key-up both reach here, and the second call finds the field already null.
 */
private fun onBackKeyDialog(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
        dismissDialog()
    }
    return false
}

private fun dismissDialog() {
    // The reference is cleared only when the dialog is still showing. A dialog already dismissed
    // some other way keeps its reference until the next show replaces it.
    if (null != dialog) {
        if (dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        }
    }
}

private fun openAboutPage() {
    // Opens the about page through the Umeng service, using the URL stored in string resources and
    // the given page title.
    SPIInstance.umengService.openUrl(
        ComposeBaseApplication.instance!!,
        ComposeBaseApplication.instance!!.resources.getString(R.string.about_url),
        "关于星河资讯"
    )
}

private fun openPrivacyPolicy() {
    SPIInstance.umengService.openUrl(
        ComposeBaseApplication.instance!!,
        ComposeBaseApplication.instance!!.resources.getString(R.string.xhn_privacy_policy),
        "隐私政策"
    )
}

private fun checkForUpdate(context: SettingActivityV3, updateAppService: UpdateAppService?) {
    // If updateAppService is null, no check runs, but the monitor event below is still recorded.
    updateAppService?.checkUpdate(context, AppConfigInstance.appConfig, false, true, true)
    Monitor.getInstance().onEvent("activity_personal_center_update")
}

@Composable
private fun requestMyPermissions(activity: SettingActivityV3) {
    val context = LocalContext.current as SettingActivityV3
    val storagePerm = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    // When permission is missing, this call only requests it with request code 100 and shows no
    // dialog. The confirmation dialog appears only on a call made after the permission has been
    // granted.
    if (storagePerm != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 100)
    } else {
        showClearCacheDialog(context)
    }
}


private fun openUserAgreement() {
    SPIInstance.umengService.openUrl(
        ComposeBaseApplication.instance!!,
        ComposeBaseApplication.instance!!.resources.getString(R.string.xhn_user_agreement_url),
        "用户协议"
    )
}

private fun openCopyrightPage() {
    // Unlike the other page openers, this one passes a fixed URL rather than a string resource,
    // and passes the application instance without a null assertion.
    SPIInstance.umengService.openUrl(
        ComposeBaseApplication.instance,
        "https://m.news.example/copyright.html",
        "版权声明"
    )
}
