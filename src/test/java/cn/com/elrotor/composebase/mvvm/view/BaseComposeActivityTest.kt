/*
 * Uses WebPageActivity to check the base activity's title bar and its activity-result listeners.
 * The first test sets pageTitle and checks the text, a long title kept to one ellipsized line to
 * the right of the back button, and that back finishes the activity. The second adds two listeners
 * and checks that both receive every result, in the order they were added.
 */
package cn.com.elrotor.composebase.mvvm.view

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class BaseComposeActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun titleShowsAndBackFinishes() {
        // use closes the scenario afterwards, so no activity outlives the test.
        ActivityScenario.launch(WebPageActivity::class.java).use { scenario ->
            scenario.onActivity { it.pageTitle.value = "网页标题" }
            // The bar reads pageTitle as state, so setting it on the activity thread is enough for
            // the new text to show.
            rule.onNodeWithText("网页标题").assertExists()
            // 长标题只占一行，在返回键右边，末尾为省略号
            val long = "湖南日报：长株潭都市圈建设三年行动计划发布，交通、产业与公共服务一体化全面提速"
            scenario.onActivity { it.pageTitle.value = long }
            val layouts = ArrayList<TextLayoutResult>()
            // GetTextLayoutResult fills the list with the text's current layout; single fails
            // unless exactly one arrives.
            rule.onNodeWithText(long).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
            // Both a single line and an ellipsis on that line are required, so a wrapped or
            // plainly clipped title fails.
            assertTrue(layouts.single().lineCount == 1 && layouts.single().isLineEllipsized(0))
            val back = rule.onNodeWithContentDescription("back_btn").fetchSemanticsNode().boundsInRoot
            // Compares bounds in root coordinates: the title must start at or right of the back
            // button's right edge.
            assertTrue(rule.onNodeWithText(long).fetchSemanticsNode().boundsInRoot.left >= back.right)
            rule.onNodeWithContentDescription("back_btn").performClick()
            // isFinishing is checked on the activity thread right after the click.
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }

    @Test
    fun everyListenerGetsEachResult() {
        ActivityScenario.launch(WebPageActivity::class.java).use { scenario ->
            val results = ArrayList<String>()
            scenario.onActivity { activity ->
                for (name in listOf("a", "b")) {
                    // Listeners a and b are registered in that order, which fixes the order of the
                    // expected strings.
                    activity.addActivityResultListener(object : ReturnActivityListener {
                        override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                            results.add("$name:$requestCode:$resultCode:${data?.getStringExtra("k")}")
                        }
                    })
                }
                val request = Intent(activity, WebPageActivity::class.java)
                activity.startActivityForResult(request, 7)
                // Robolectric's shadow delivers this as if the started activity had returned it,
                // reaching the activity's result handling.
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("k", "v"))
                activity.startActivityForResult(request, 8)
                shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
            }
            // RESULT_OK is -1 and RESULT_CANCELED is 0, and null data gives a null extra, so
            // request 7 yields a:7:-1:v then b:7:-1:v, and request 8 yields a:8:0:null then
            // b:8:0:null.
            assertEquals(listOf("a:7:-1:v", "b:7:-1:v", "a:8:0:null", "b:8:0:null"), results)
        }
    }
}
