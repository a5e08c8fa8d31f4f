/*
 * Checks OverLayPermissionDialog over the media screen. Cancel closes the popup without starting
 * anything. Confirm closes it and starts the overlay-permission settings for this package. The
 * callback records each choice, in order, in calls. tapInNewPopup() shows a new dialog, idles the
 * main looper so it appears, and taps a button by view id. It then idles again and checks that the
 * dialog is no longer showing.
 */
package cn.com.elrotor.mobile.xhnmedia

import android.app.Application
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.video.R
import cn.com.elrotor.mobile.videoplayer.OverLayPermissionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class OverLayPermissionTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Shared by both taps in the test, so the order of entries follows the order of taps.
     */
    private val calls = ArrayList<String>()
    private val callback = object : OverLayPermissionDialog.OverLayPermissionCallback {
        override fun confirm() {
            calls.add("confirm")
        }

        override fun cancel() {
            calls.add("cancel")
        }
    }

    private fun tapInNewPopup(scenario: androidx.test.core.app.ActivityScenario<*>, id: Int) {
        scenario.onActivity { OverLayPermissionDialog.show(it, callback) }
        // Runs queued main-thread work, so the dialog is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun confirmOpensTheOverlaySettingsAndCancelOnlyCloses() {
        rule.openMedia().use { scenario ->
            generateSequence { shadowOf(app).nextStartedActivity }.toList()
            // The queue was drained just before, so a null afterwards means cancel started
            // nothing.
            tapInNewPopup(scenario, R.id.btn_cancel)
            assertNull(shadowOf(app).nextStartedActivity)
            tapInNewPopup(scenario, R.id.btn_confirm)
            val settings = shadowOf(app).nextStartedActivity
            assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.action)
            // The data is a package: URI naming this app.
            assertEquals("package:" + app.packageName, settings.dataString)
            assertEquals(listOf("cancel", "confirm"), calls)
        }
    }
}
