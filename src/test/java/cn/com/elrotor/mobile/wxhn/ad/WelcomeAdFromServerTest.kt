/*
 * Checks through SplashActivity that the welcome ads the server returns at startup replace the
 * locally saved list and decide whether AdActivity is launched. Each test first saves an entry
 * with ImageUrl "old" in WelcomeInstance. start() then agrees to the privacy policy, launches the
 * splash screen and waits for one of two outcomes: an AdActivity intent, or an emptied ad list.
 * The first test expects two image URLs and a detail page from the server. The second registers an
 * empty data array and expects no ad page.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.mobile.common.basicdata.welcome.WelcomeInstance
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.evnedor.wxhn.activity.StandIn
import com.evnedor.wxhn.activity.waitForServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WelcomeAdFromServerTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun start(): Boolean {
        // Agreeing first means startup does not stop at the privacy gate and goes on to the ad
        // step.
        SharedPreferencesTools.setPrivacyPolicyAgreed(true)
        var adPage = false
        ActivityScenario.launch(SplashActivity::class.java).use {
            rule.waitForServer {
                // peekNextStartedActivity reads the queued intent without removing it, so a later
                // nextStartedActivity can still see it.
                val next = shadowOf(app).peekNextStartedActivity()
                adPage = next?.component?.className == AdActivity::class.java.name
                // The wait ends on either outcome: an ad page was started, or the saved list
                // became empty.
                adPage || WelcomeInstance.getInstance().getWelcomeAdList()!!.isEmpty()
            }
        }
        return adPage
    }

    @Test
    fun theServersAdsAreStoredAndShown() {
        StandIn.fresh()
        // A non-empty "old" list shows that the server's answer replaces the stored ads rather
        // than filling an empty store.
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf(Welcome_ad().apply { ImageUrl = "old" }))
        assertTrue(start())
        val ads = WelcomeInstance.getInstance().getWelcomeAdList()!!
        assertEquals(listOf(StandIn.server.baseUrl + "files/welcome1.png", StandIn.server.baseUrl + "files/welcome2.png"), ads.map { it.ImageUrl })
        assertEquals(StandIn.server.baseUrl + "files/welcome_ad.html", ads[0].url)
    }

    @Test
    fun noAdsOnTheServerMeansNoAdPage() {
        // The server is given a reply with an empty data array for the ad request.
        StandIn.fresh().put("api/welcome/ads", """{"stateCode":200,"data":[]}""")
        WelcomeInstance.getInstance().saveWelcomeAdList(listOf(Welcome_ad().apply { ImageUrl = "old" }))
        start()
        // Lets pending work run first, so a late AdActivity start would be queued before the null
        // check.
        rule.waitForIdle()
        assertTrue(WelcomeInstance.getInstance().getWelcomeAdList()!!.isEmpty())
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
