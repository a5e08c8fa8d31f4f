/*
 * Shows the welcome ad screen in Compose and closes itself once the shared finishNotifyEvent
 * state, handed down to WelcomeComposable, holds a non-zero value. When the activity is destroyed,
 * it calls SharedPreferencesTools.onAdPageDestroyed and releases the AdVideoPlayer singleton.
 */
package cn.com.elrotor.mobile.wxhn.ad

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.base.util.ImmersedStatusbarUtils
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.wxhn.ad.view.WelcomeComposable
import com.evnedor.wxhn.newslist.home.views.ad.AdVideoPlayer

class AdActivity : AppCompatActivity() {
    /**
     * Child composables write to this state; this activity only reads it.
     */
    val finishNotifyEvent = mutableStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersedStatusbarUtils.initAfterSetContentView(this, true)

        setContent {
            Theme {
                WelcomeComposable(finishNotifyEvent)
            }
            // Because the effect is keyed on the value, it restarts only when a different number
            // is written. Writing the same non-zero value again does not run it a second time.
            LaunchedEffect(finishNotifyEvent.value) {
                // a non-zero value asks the page to close
                if (finishNotifyEvent.value != 0) {
                    this@AdActivity.finish()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SharedPreferencesTools.onAdPageDestroyed()
        // Releases the singleton player, whose state the welcome items watch.
        AdVideoPlayer.getInstance().release()
    }

}
