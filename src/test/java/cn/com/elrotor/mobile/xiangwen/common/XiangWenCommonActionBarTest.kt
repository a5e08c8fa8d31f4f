/*
 * Checks XiangWenCommonActionBar placed in a ComponentActivity that was started with a
 * "complaint_type" extra. The title shows, and the complain button starts
 * XiangWenComplaintTypeActivity carrying that same extra. Taps within 800 ms start it only once,
 * and the back button finishes the activity. startedIntents() drains every recorded start, so its
 * count reflects only the taps made before it is called.
 */
package cn.com.elrotor.mobile.xiangwen.common

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.xiangwen.complaint.XiangWenComplaintTypeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class XiangWenCommonActionBarTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun startedIntents(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    @Test
    fun theComplainButtonPassesTheComplaintTypeOncePer800msAndBackFinishes() {
        // The value "2" must be copied from this activity's intent into each started one.
        val intent = Intent(app, ComponentActivity::class.java).putExtra("complaint_type", "2")
        ActivityScenario.launch<ComponentActivity>(intent).use { scenario ->
            scenario.onActivity { it.setContent { XiangWenCommonActionBar("投诉详情") } }
            rule.onNodeWithText("投诉详情").assertExists()
            // The complain button is picked as the clickable node with no content description.
            // That is what separates it from the node described as "back_btn".
            val complain = rule.onNode(hasClickAction() and SemanticsMatcher("no description") {
                it.config.getOrNull(SemanticsProperties.ContentDescription) == null
            })
            complain.performClick()
            complain.performClick()
            // Three taps are made. The second falls within 800 ms of the first and is dropped, and
            // the third comes after a real 800 ms sleep, so two starts are expected.
            Thread.sleep(800)
            complain.performClick()
            val started = startedIntents()
            assertEquals(2, started.size)
            started.forEach {
                assertEquals(XiangWenComplaintTypeActivity::class.java.name, it.component!!.className)
                assertEquals("2", it.getStringExtra("complaint_type"))
            }
            rule.onNodeWithContentDescription("back_btn").performClick()
            // isFinishing is read on the main thread after the back tap.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
