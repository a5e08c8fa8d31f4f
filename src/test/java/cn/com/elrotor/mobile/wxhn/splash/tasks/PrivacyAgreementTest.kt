/*
 * Tests the privacy-policy gate that SplashActivity shows on first start. Agreeing stores the flag
 * under privacy_policy_pref_key_v2 and leads on to the home tab. Declining finishes the activity
 * without storing it, and a stored agreement skips the gate. The two links in the agreement text
 * open URLs taken from string resources. Every test finds the agreement by the leading phrase in
 * agreement, matched as a substring.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.app.Application
import android.content.Intent
import androidx.compose.ui.geometry.center
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.splashactivity.SplashActivity
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import com.evnedor.wxhn.activity.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PrivacyAgreementTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Only the start of the agreement text, which is why each lookup passes substring = true.
     */
    private val agreement = "为了更好的提供阅读新闻"

    @Test
    fun firstStartShowsTheGateAndAgreeGoesOn() {
        ActivityScenario.launch(SplashActivity::class.java).use {
            rule.onNodeWithText("欢迎使用").assertExists()
            rule.onNodeWithText(app.getString(R.string.application_name) + "！").assertExists()
            rule.onNodeWithText(agreement, substring = true).assertExists()
            rule.onNodeWithText("不同意").assertExists()
            rule.onNodeWithText("同意").performClick()
            // The home tab label appearing marks that startup went past the gate.
            rule.waitUntil { rule.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText(agreement, substring = true).assertDoesNotExist()
            // Reading with a false default means the flag must actually have been written as true.
            assertTrue(SharedPreferencesTools.readPreference("privacy_policy_pref_key_v2", false))
        }
    }

    @Test
    fun declineEndsTheApp() {
        ActivityScenario.launch(SplashActivity::class.java).use { scenario ->
            rule.onNodeWithText("不同意").performClick()
            rule.waitForIdle()
            // After declining, the flag still reads as the false default.
            assertFalse(SharedPreferencesTools.readPreference("privacy_policy_pref_key_v2", false))
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun laterStartSkipsTheGate() {
        SharedPreferencesTools.setPrivacyPolicyAgreed(true)
        ActivityScenario.launch(SplashActivity::class.java).use {
            rule.waitUntil { rule.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText(agreement, substring = true).assertDoesNotExist()
            rule.onNodeWithText("同意").assertDoesNotExist()
        }
    }

    @Test
    fun linksOpenTheirAddresses() {
        ActivityScenario.launch(SplashActivity::class.java).use {
            val text = rule.onNodeWithText(agreement, substring = true)
            val layouts = ArrayList<TextLayoutResult>()
            // GetTextLayoutResult adds the text's layout to the list, which gives character
            // positions to click on.
            text.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
            val content = layouts[0].layoutInput.text.text
            val expected = listOf(
                "《用户协议》" to app.getString(R.string.xhn_user_agreement_url),
                "《隐私政策》" to app.getString(R.string.xhn_privacy_policy)
            )
            for ((title, url) in expected) {
                // One character past the start of the title lands inside the link. If a title were
                // missing, indexOf gives -1, so the offset would be 0 and the first character
                // would be clicked.
                val offset = content.indexOf(title) + 1
                // Clicks the centre of that character's bounding box, in the text node's own
                // coordinates.
                text.performTouchInput { click(layouts[0].getBoundingBox(offset).center) }
                rule.waitForIdle()
                // Each link click must start one ACTION_VIEW intent whose data is that link's
                // resource URL.
                val intent = shadowOf(app).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, intent.action)
                assertEquals(url, intent.dataString)
            }
        }
    }
}
