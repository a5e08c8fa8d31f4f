/*
 * Builds the personal-center screen of a fragment as a Compose tree hosted in a ComposeView. Login
 * state and points changes are held in remembered Compose state. That state is written by two
 * callbacks handed to rxBusEffect, so a login, logout or points change recomposes the header, the
 * shortcuts and the settings list. Taps either start activities with request codes or hand URLs to
 * SPIInstance services. Visibility of several rows is decided on each composition from
 * SharedPreferencesTools, AppInfoManager and UserPointsInfo values read at that moment.
 */
package cn.com.elrotor.loginutil.activity.xhncloud

import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.loginutil.R
import cn.com.elrotor.loginutil.activity.LoginActivity
import cn.com.elrotor.loginutil.activity.UserManagementActivity
import cn.com.elrotor.loginutil.setting.SettingActivityV3
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.usergrow.pointsinfo.UserPointsInfo
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.wxhn.statistical.Monitor

/**
 * The fragment builds no XML layout; its whole UI comes from the composables below, and its own
 * methods (startActivityForResult, requireActivity, resources) serve as the navigation context for
 * click handlers.
 */
class XhnCloudPersonalFragmentComposable : Fragment() {
    @JvmField
    var isAct = false

    /**
     * Holds the ComposeView returned by onCreateView so other code can reach the fragment's root
     * view; it stays null until onCreateView has run.
     */
    @JvmField
    var contentView: View? = null

    /**
     * requireArguments throws if the fragment was created without an arguments bundle, so callers
     * must always set one, even when "isAct" is absent and falls back to false.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isAct = requireArguments().getBoolean("isAct", false)
        return ComposeView(requireContext()).apply {
            setContent {
                // With this strategy the composition is disposed when the lifecycle owner of the
                // view tree is destroyed, which also ends the DisposableEffect in PersonalContent.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // The empty lambda fills the content parameter, which PersonalContent does not
                // call.
                PersonalContent {}
            }
            // Assigned inside apply, so contentView refers to the same ComposeView instance that
            // is returned to the fragment manager.
            contentView = this
        }
    }

    /**
     * Every piece of changing UI is keyed off the two state values declared first. isLogin decides
     * which header, rows and badges appear. pointsInfo acts only as a recomposition trigger,
     * because the points text reads UserPointsInfo.points directly.
     */
    @Composable
    fun PersonalContent(content: @Composable () -> Unit) {
        val lifecycleOwner = LocalLifecycleOwner.current
        // Seeded once from stored preferences; after that it changes only through
        // onLoginStatusChanged, not by re-reading preferences on recomposition.
        var isLogin by remember {
            mutableStateOf(
                SharedPreferencesTools.isLogin()
            )
        }
        // Starts at 0 and is written only by onPointsChanged. Reading it as a remember key below
        // subscribes this composable to it, so a points update forces recomposition even though
        // the number itself is never displayed.
        var pointsInfo by remember {
            mutableIntStateOf(0)
        }
        // Recomputed whenever isLogin or pointsInfo changes. For example, after
        // onLoginStatusChanged(true) the key changes, so the stored nickname is read again. After
        // onLoginStatusChanged(false) the fixed login/register label is used.
        var name by remember(isLogin, pointsInfo) {
            mutableStateOf(
                if (isLogin) SharedPreferencesTools.getUserInfo("nickname") else "登录/注册"
            )
        }
        // Children of this Box stack in order: the 187 xDp background image, the optional back
        // arrow, then the content column pushed 80 xDp down, so the header row sits over the lower
        // part of the background.
        Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
            VocAsyncImage(
                model = R.mipmap.xhncloud_pc_bg,
                contentScale = ContentScale.FillBounds,
                modifier = Modifier.fillMaxWidth().height(xDp(187))
            )
            if (isAct) {
                // The arrow is drawn before the content column, so the column is stacked on top of
                // it; taps reach it only where the column does not cover that spot.
                VocAsyncImage(model = R.mipmap.icon_back_white,
                    contentScale = ContentScale.FillWidth,
                    modifier = Modifier.padding(xDp(15), top = xDp(35)).width(xDp(25)).height(xDp(25)).clickable {
                        requireActivity().finish()
                    }
                )
            }

            Column(
                modifier = Modifier
                    .padding(top = xDp(80))
                    .fillMaxWidth(),
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    // 头像名称行
                    Row(
                        modifier = Modifier.padding(horizontal = xDp(15))
                    ) {
                        // When logged in, the image source is the stored "photo" value. Otherwise
                        // it is the default drawable id, so model receives either form.
                        val photo = if (isLogin) {
                            // When logged in, the stored value is handed to VocAsyncImage as is;
                            // when logged out, the drawable id is used.
                            SharedPreferencesTools.getUserInfo("photo")
                        } else {
                            R.mipmap.icon_personal
                        }
                        VocAsyncImage(
                            model = photo,
                            contentScale = ContentScale.FillBounds,
                            modifier = Modifier
                                .width(xDp(51))
                                .height(xDp(51))
                                .padding(xDp(1))
                                .border(
                                    1f.dp, Color.LightGray, shape = CircleShape
                                )
                                .clip(CircleShape)
                                .noAnimateClick {
                                    // Login status is read fresh from preferences at tap time
                                    // rather than from the isLogin state, so routing follows what
                                    // is stored even if the state has not yet been updated.
                                    if (SharedPreferencesTools.isLogin()) {
                                        val intent = Intent(
                                            activity,
                                            UserManagementActivity::class.java
                                        )
                                        intent.putExtra("isCallBack", true)
                                        // Request code 10003 marks the profile flow and 10010 the
                                        // login flow, so any result handling in this fragment can
                                        // tell the two apart; both intents carry isCallBack=true.
                                        startActivityForResult(intent, 10003)
                                        // Logged only on the profile path; the uid is wrapped in
                                        // an android.util.Pair for Monitor.buildParams.
                                        Monitor.getInstance().onEvent(
                                            "personal_user",
                                            Monitor.buildParams(
                                                Pair(
                                                    "user_id",
                                                    SharedPreferencesTools.getUserInfo("uid")
                                                )
                                            )
                                        )
                                    } else {
                                        val loginIntent =
                                            Intent(activity, LoginActivity::class.java)
                                        loginIntent.putExtra("isCallBack", true)
                                        startActivityForResult(loginIntent, 10010)
                                    }
                                }
                        )
                        Column(
                            modifier = Modifier.align(Alignment.CenterVertically)
                        ) {
                            // This handler repeats the avatar's logic line for line, so a change
                            // to either navigation path has to be made in both places to keep
                            // avatar and name taps consistent.
                            Row(
                                modifier = Modifier.clickable {
                                    if (SharedPreferencesTools.isLogin()) {
                                        val intent = Intent(
                                            activity,
                                            UserManagementActivity::class.java
                                        )
                                        intent.putExtra("isCallBack", true)
                                        startActivityForResult(intent, 10003)
                                        Monitor.getInstance().onEvent(
                                            "personal_user",
                                            Monitor.buildParams(
                                                Pair(
                                                    "user_id",
                                                    SharedPreferencesTools.getUserInfo("uid")
                                                )
                                            )
                                        )
                                    } else {
                                        val loginIntent =
                                            Intent(activity, LoginActivity::class.java)
                                        loginIntent.putExtra("isCallBack", true)
                                        startActivityForResult(loginIntent, 10010)
                                    }
                                },
                            ) {
                                Text(
                                    name!!,
                                    color = Color.White,
                                    fontSize = sp(14),
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier
                                        .padding(start = xDp(15))
                                        .align(Alignment.CenterVertically)
                                )
                                // The arrow appears only when logged out; its 100 xDp end padding
                                // widens the tappable row to the right of the login label.
                                if (!isLogin) VocAsyncImage(
                                    model = R.drawable.ic_login_arrow,
                                    contentScale = ContentScale.FillBounds,
                                    modifier = Modifier
                                        .padding(start = xDp(10), end = xDp(100))
                                        .size(width = xDp(6), height = xDp(10))
                                        .align(Alignment.CenterVertically)
                                )
                            }
                            // Shown only when logged in and points are at least 0. A value of -1
                            // hides the row, while 0 shows "积分 0". The value is read at
                            // composition time, so it refreshes when isLogin or pointsInfo
                            // changes.
                            if (isLogin && UserPointsInfo.points > -1) {
                                Row(
                                    modifier = Modifier
                                        .padding(top = xDp(4))
                                        .clickable {
                                            // pointsClick is called with no arguments, unlike the
                                            // comment and report shortcuts, which also receive the
                                            // login state and the fragment.
                                            pointsClick()
                                        }
                                ) {
                                    VocAsyncImage(
                                        model = R.mipmap.pc_my_jifen,
                                        contentScale = ContentScale.FillBounds,
                                        modifier = Modifier
                                            .padding(start = xDp(15))
                                            .size(width = xDp(11), height = xDp(11))
                                            .align(Alignment.CenterVertically)
                                    )
                                    Text(
                                        "积分 ${UserPointsInfo.points}",
                                        color = Color.White,
                                        fontSize = sp(10),
                                        modifier = Modifier
                                            .padding(start = xDp(4))
                                            .align(Alignment.CenterVertically)
                                    )
                                }
                            }
                        }
                    }
                    // The badge is aligned CenterEnd inside the header Box, so it overlaps the
                    // right end of the avatar row instead of adding height. Both conditions must
                    // hold for it to appear.
                    if (isLogin) {
                        if (AppInfoManager.isShowSignIn()) {
                            Box(
                                modifier = Modifier
                                    .size(
                                        width = xDp(68),
                                        height = xDp(24)
                                    ).align(Alignment.CenterEnd)
                                    .clickable { signInClick() }) {
                                // The image is chosen from the current value during composition:
                                // signed_in when true, sign_in otherwise.
                                if (TodaySign.todaySign.value) {
                                    VocAsyncImage(
                                        model = R.mipmap.signed_in,
                                        contentScale = ContentScale.FillBounds,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                } else {
                                    VocAsyncImage(
                                        model = R.mipmap.sign_in,
                                        contentScale = ContentScale.FillBounds,
                                        modifier = Modifier.fillMaxSize()
                                    )
                                }
                            }
                        }
                    }
                }
                // The 15 xDp top padding sits inside the 103 xDp height. The background image
                // fills the box, while the Row below declares its own 103 xDp height and is laid
                // out over it.
                Box(
                    modifier = Modifier.fillMaxWidth().height(xDp(103)).padding(top = xDp(15))
                ) {
                    VocAsyncImage(
                        model = R.mipmap.pc_white_bg, contentScale = ContentScale.FillBounds,
                        modifier = Modifier.fillMaxSize()
                            .padding(end = xDp(5))
                    )
                    // The three shortcut columns each take weight 1f, so they split the row width
                    // into equal thirds whatever their label lengths.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().height(xDp(103)).padding(horizontal = xDp(15))
                    ) {
                        Column(
                            modifier = Modifier.weight(1f).clickable {
                                // favoriteClick receives no login state, so any login check for
                                // favorites happens inside that function, not here.
                                favoriteClick()
                            },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                model = R.mipmap.pc_shoucang, contentScale = ContentScale.FillBounds,
                                modifier = Modifier.size(xDp(24))
                            )
                            // The font coefficient goes through toInt before sp receives it, so
                            // any fractional part is dropped; this applies to all three labels and
                            // to every FunctionRow title.
                            Text(
                                "收藏",
                                color = Color.Gray,
                                fontSize = sp(
                                    11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()
                                ),
                                modifier = Modifier.padding(top = xDp(9))
                            )
                        }
                        Column(
                            modifier = Modifier.weight(1f).clickable {
                                // The login state captured at the last composition and this
                                // fragment are passed so that commentClick can branch and navigate
                                // without reading them again.
                                commentClick(isLogin, this@XhnCloudPersonalFragmentComposable)
                            },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                model = R.mipmap.pc_comment, contentScale = ContentScale.FillBounds,
                                modifier = Modifier.size(xDp(24))
                            )
                            Text(
                                "我的评论",
                                color = Color.Gray,
                                fontSize = sp(
                                    11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()
                                ),
                                modifier = Modifier.padding(top = xDp(9))
                            )
                        }
                        Column(
                            modifier = Modifier.weight(1f).clickable {
                                // Same contract as the comment shortcut: the composition-time
                                // login state plus the fragment as navigation context.
                                reportClick(isLogin, this@XhnCloudPersonalFragmentComposable)
                            },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            VocAsyncImage(
                                model = R.mipmap.pc_baoliao, contentScale = ContentScale.FillBounds,
                                modifier = Modifier.size(xDp(24))
                            )
                            Text(
                                "我的报料",
                                color = Color.Gray,
                                fontSize = sp(
                                    11, FontSizeUtil.fontSizeCoefficient.value!!.toInt()
                                ),
                                modifier = Modifier.padding(top = xDp(9))
                            )
                        }
                    }
                }

                // 列表内容
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState())
                ) {
                    // Row presence depends on the isPromote flag being exactly 1; any other value
                    // leaves the row out entirely, with no placeholder or divider.
                    if (AppInfoManager.appInfo.isPromote == 1) {
                        FunctionRow("推广大使", R.mipmap.pc_tuiguangdashi, onClick = {
                            val promoteUrl = AppInfoManager.appInfo.promoteUrl
                            SPIInstance.umengService.openUrl(ComposeBaseApplication.context,
                                promoteUrl
                            )
                        })
                    }
                    // This row is always present, whatever the login state or app flags.
                    FunctionRow("要闻推送", R.mipmap.pc_ywtuisong, onClick = {
                        SPIInstance.pushService.openPushNews("")
                    })
                    if (isLogin) {
                        // Opens the same profile screen, with the same extra and request code
                        // 10003, as tapping the avatar while logged in.
                        FunctionRow("修改资料", R.mipmap.pc_change_info, onClick = {
                            val intent = Intent(
                                activity,
                                UserManagementActivity::class.java
                            )
                            intent.putExtra("isCallBack", true)
                            startActivityForResult(intent, 10003)
                        })
                    }
                    if (AppInfoManager.appInfo.isPoints == 1) {
                        // thickDivider is true here, so this row ends with an 8 xDp gray band.
                        // When the flag is off, the else branch draws an identical 8 xDp band, so
                        // the gap before the feedback row looks the same either way.
                        FunctionRow(
                            "积分任务",
                            R.mipmap.pc_jifen,
                            true,
                            onClick = {
                                val pointsUrl = AppInfoManager.appInfo.pointsUrl
                                SPIInstance.umengService.openUrl(ComposeBaseApplication.context, pointsUrl)
                            })
                    }  else {
                        Spacer(
                            modifier = Modifier.fillMaxWidth().height(xDp(8))
                                .background(Color(0xFFF8F8F8))
                        )
                    }
                    // The URL and title are fixed strings, so this row does not depend on app info
                    // or login state.
                    FunctionRow("意见反馈", R.mipmap.pc_my_feedback, onClick = {
                        SPIInstance.umengService.openUrl(
                            ComposeBaseApplication.context,
                            "https://h5.newsapp.example/feedback/",
                            "意见反馈"
                        )
                    })
                    // The URL is a base string from the application context joined with the appid
                    // string from the fragment's own resources. The fragment must still be
                    // attached when the tap fires, because reading its resources needs a context.
                    FunctionRow("隐私政策", R.mipmap.pc_my_privacy, onClick = {
                        SPIInstance.umengService.openUrl(
                            ComposeBaseApplication.context,
                            ComposeBaseApplication.context!!.resources.getString(R.string.xhncloud_privacy_policy) + resources.getString(
                                R.string.appid
                            ),
                            "隐私政策"
                        )
                    })
                    // Built the same way as the privacy URL: a base resource string followed by
                    // the appid resource string, opened with a fixed title.
                    FunctionRow("用户协议", R.mipmap.pc_agreement, onClick = {
                        SPIInstance.umengService.openUrl(
                            ComposeBaseApplication.context,
                            ComposeBaseApplication.context!!.resources.getString(R.string.xhncloud_user_agreement) + resources.getString(
                                R.string.appid
                            ),
                            "用户协议"
                        )
                    })
                    // Here the base string comes from the fragment's getString rather than the
                    // application context, so both halves rely on the fragment being attached.
                    FunctionRow("关于我们", R.mipmap.pc_about_us, onClick = {
                        SPIInstance.umengService.openUrl(
                            ComposeBaseApplication.context, getString(
                                R.string.xhncloud_about_url
                            ) + resources.getString(R.string.appid), "关于我们"
                        )
                    })
                    // Starts settings without a request code, so no result returns to this
                    // fragment; the analytics event is sent after startActivity.
                    FunctionRow("设置", R.mipmap.pc_my_privacy, onClick = {
                        val intent = Intent(
                            activity,
                            SettingActivityV3::class.java
                        )
                        startActivity(intent)
                        Monitor.getInstance().onEvent("personal_setting")
                    })
                    // The ICP line is shown only when that string resource is non-empty, so a
                    // build can hide it by leaving the resource blank.
                    if (!ComposeBaseApplication.context!!.resources.getString(R.string.ICP_NUM)
                            .isNullOrEmpty()
                    ) {
                        val icpContent =
                            ComposeBaseApplication.context!!.resources.getString(R.string.ICP_NUM)
                        // Centered by the parent Column's horizontal alignment, with 20 xDp above
                        // and below, as the last item of the scroll area.
                        Text(
                            icpContent,
                            color = Color.LightGray,
                            fontSize = sp(10),
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(vertical = xDp(20))
                        )
                    }
                }
            }

        }
        // 登录状态或积分变化时刷新页面
        val rxBusObject = object {
            // A new holder object is created on each composition, but both methods write the same
            // remembered state, so an older instance still held by rxBusEffect updates the current
            // UI. onLoginStatusChanged(false), for instance, resets name to the login label and
            // hides the points row, the sign-in badge and the edit-profile row.
            fun onLoginStatusChanged(loginSuccess: Boolean) {
                isLogin = loginSuccess
            }

            // The number is stored only to trigger recomposition. onPointsChanged(120) makes the
            // name remember rerun and the points row read UserPointsInfo.points again; the 120
            // itself is not shown.
            fun onPointsChanged(points: Int) {
                pointsInfo = points
            }
        }
        // Keyed only on lifecycleOwner, so rxBusEffect runs once per owner and not on every
        // recomposition. Its return value is the effect's dispose result, so its cleanup runs when
        // the owner changes or the composition is disposed.
        DisposableEffect(lifecycleOwner) {
            rxBusEffect(rxBusObject)
        }
    }


    // 设置项的 Composable 函数
    @Composable
    fun FunctionRow(
        text: String, //标题
        icon: Int, //图标
        thickDivider: Boolean = false,
        onClick: () -> Unit
    ) {
        // Draws one settings entry: a 50 xDp tappable row with a 14 xDp icon, a title and a
        // trailing arrow, followed by either a thin or an 8 xDp divider chosen by thickDivider.
        // The whole row, padding area excluded, is the click target.
        Column(
        ) {
            // 设置行
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(horizontal = xDp(15))
                    .height(xDp(50))
                    .fillMaxWidth()
                    .clickable { onClick() }
            ) {
                // The icon is passed as a resource id, so callers must supply a drawable or mipmap
                // id, not a URL.
                VocAsyncImage(
                    model = icon,
                    contentScale = ContentScale.FillBounds,
                    modifier = Modifier.size(xDp(14))
                )
                Text(
                    text,
                    color = Color.Black,
                    fontSize = sp(
                        12, FontSizeUtil.fontSizeCoefficient.value!!.toInt()
                    ),
                    modifier = Modifier.padding(start = xDp(7)),
                    textAlign = TextAlign.Start
                )
                // This weighted spacer takes all the width left over, which pins the arrow to the
                // row's end for any title length.
                Spacer(modifier = Modifier.weight(1f))
                //箭头
                VocAsyncImage(
                    model = R.drawable.ic_pc_gray_arrow,
                    contentScale = ContentScale.Inside,
                    modifier = (Modifier.size(width = xDp(20), height = xDp(12)))
                )
            }
            // Padding is applied after the height and before the background, so the 0.5 dp gray
            // line is drawn only to the right of the 15 xDp inset, lining up with the icon instead
            // of the screen edge.
            if (!thickDivider) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .padding(start = xDp(15))
                        .background(Color(0xFFF8F8F8))
                )
            } else {
                // The 8 xDp full-width band visually separates groups; the points-task row asks
                // for it, and the list adds a matching spacer when that row is absent.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(xDp(8))
                        .background(Color(0xFFF8F8F8))
                )
            }

        }
    }
}
