/*
 * Checks that starting SplashActivity after the privacy agreement loads hot searches, sign-in
 * status and app config, and publishes them to shared singletons. Responses are set per path
 * before launch. The test then polls with waitForServer until all four values match and finally
 * reads the refresh header from the application's config delegate.
 */
package cn.com.elrotor.composebase.splashactivity

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.basicdata.appconfig.AppConfigInstance
import cn.com.elrotor.mobile.common.basicdata.appinfo.AppInfoManager
import cn.com.elrotor.mobile.common.basicdata.hotsearch.HotSearchInstance
import cn.com.elrotor.mobile.common.basicdata.usergrow.todaysign.TodaySign
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SplashLoadsBasicDataTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun startAfterAgreementLoadsConfigHotSearchesAndSignStatus() {
        // fresh starts the server with no earlier responses; each put sets the JSON returned for
        // one path.
        val server = StandIn.fresh()
        server.put("api/hotsearch/list", """{"stateCode":200,"data":["甲"]}""")
        server.put("api/todaysign/status", """{"stateCode":200,"data":1}""")
        server.put("api/appconfig/config", """{"stateCode":200,"data":{"refreshHeaderBg":"header.png","newsTopBgSwitch":2}}""")
        // Stored before launch, since the test covers starting with the agreement already given.
        SharedPreferencesTools.setPrivacyPolicyAgreed(true)
        ActivityScenario.launch(SplashActivity::class.java).use {
            rule.waitForServer {
                // All conditions must hold in the same poll, so the wait continues until every
                // value has arrived.
                HotSearchInstance.instance.hotSearchList == listOf("甲") && TodaySign.todaySign.value &&
                    AppInfoManager.isUserGrowthSwitchOpen.value && AppConfigInstance.newsTopBgSwitch.intValue == 2
            }
            // The !! fails the test if no config delegate has been set.
            assertEquals("header.png", ComposeBaseApplication.appConfigDelegate!!.refreshHeaderLottie().value)
        }
    }
}
