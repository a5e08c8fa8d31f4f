/*
 * Drives the audio player service that SPIInstance provides inside a Hot24HourBroadcastActivity,
 * checking getPlayState codes, the floating player and the events posted on RxBus. The asserts
 * read state 1 after play or resume, 2 after pause and 0 once playback ends or fails. The first
 * test plays a three-item spoken list, toggles it through service calls and through clicks on the
 * floating window, steps next and previous, and lets the paused main looper run 60 seconds so the
 * items finish in turn. It then closes the list from the window. The second test plays an mp3
 * through ShadowMediaPlayer, then swaps the private ttsService field by reflection so a list waits
 * for a readiness callback.
 */
package cn.com.elrotor.speech

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.AudioCloseEvent
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.PausePlayVideoEvent
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.xhnnews.aibroadcast.hot24hour.Hot24HourBroadcastActivity
import cn.com.elrotor.speech.floatingx.FloatingX
import com.evnedor.wxhn.activity.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class AudioPlayerServiceTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * RxBus calls these handlers by event type once the object is registered; states keeps each
     * play state in arrival order, and counts tallies events per key, with merge starting a key at
     * 1.
     */
    class Events {
        val states = ArrayList<Int>()
        val counts = HashMap<String, Int>()

        fun onState(event: AudioPlayStateEvent) {
            states.add(event.state)
        }

        fun onVideoPause(event: PausePlayVideoEvent) {
            counts.merge("video", 1, Int::plus)
        }

        fun onClose(event: AudioCloseEvent) {
            counts.merge("close", 1, Int::plus)
        }
    }

    /**
     * A getter rather than a stored value, so every use reads whatever SPIInstance holds at that
     * moment; the !! fails the test when no service is registered.
     */
    private val service get() = SPIInstance.audioPlayerService!!

    /**
     * The id doubles as the title, so getCurrentId can be compared directly with "a", "b" or "c".
     */
    private fun tts(id: String) = AiBroadcastViewModel().apply {
        this.id = id
        title = id
        questionContent = "十个字的一条播报"
    }

    // 在一个页面上用播放器，之前的播放先关闭
    private fun withActivity(block: (ActivityScenario<Hot24HourBroadcastActivity>) -> Unit) {
        // Runs before the launch so that no playback or request log from an earlier test carries
        // over; use closes the scenario after the block, even when it throws.
        StandIn.fresh()
        service.close()
        ActivityScenario.launch(Hot24HourBroadcastActivity::class.java).use(block)
    }

    /**
     * Runs the main looper's due tasks while moving its clock forward by the given seconds;
     * idleFor(0) only runs what is already due.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun aListPlaysInTheFloatingPlayerUntilItsLastItemAndCloses() = withActivity { scenario ->
        val events = Events()
        RxBus.getInstance().register(events)
        scenario.onActivity { service.playList(it, listOf(tts("a"), tts("b"), tts("c")), 0) }
        assertEquals("a", service.getCurrentId())
        assertEquals(1, service.getPlayState())
        assertTrue(FloatingX.control().isShow() && service.getPlayerShowState()!!.value)
        // Starting playback posts one PausePlayVideoEvent, which brings the "video" count to 1.
        assertEquals(1, events.counts["video"])

        service.pause()
        assertEquals(2, service.getPlayState())
        service.resume()
        assertEquals(1, service.getPlayState())
        // 点击悬浮窗暂停，再点继续
        val window = FloatingX.control().view!!.parent as View
        window.performClick()
        assertEquals(2, service.getPlayState())
        window.performClick()
        assertEquals(1, service.getPlayState())
        service.next()
        assertEquals("b", service.getCurrentId())
        // From "b", the first previous reaches "a" and the second leaves it on "a", so stepping
        // back does not wrap past the first item.
        service.previous()
        service.previous()
        assertEquals("a", service.getCurrentId())

        // 读完一条接着读下一条，最后一条读完停止
        idleFor(60)
        assertEquals("c", service.getCurrentId())
        assertEquals(0, service.getPlayState())
        // The first six recorded states are 0 and 1 from the start, then 2, 1 from service pause
        // and resume, then 2, 1 from the two window clicks. Later changes from next, previous and
        // the list's end fall outside take(6).
        assertEquals(listOf(0, 1, 2, 1, 2, 1), events.states.take(6))

        // 悬浮窗的关闭：移除悬浮窗，发出关闭事件
        ((FloatingX.control().view as ViewGroup).getChildAt(2)).performClick()
        assertFalse(FloatingX.isInstalled())
        assertFalse(service.getIsPlaying().value)
        assertNull(service.getCurrentModel())
        assertEquals(1, events.counts["close"])
        RxBus.getInstance().unregister(events)
    }

    @Test
    fun mp3ItemsPlayThroughMediaPlayerAndOnlyAFailedTtsCheckHoldsPlayingBack() = withActivity { scenario ->
        val url = StandIn.server.baseUrl + "files/aibroadcast_silence.mp3"
        // Registers a 500 ms clip for this url so ShadowMediaPlayer can prepare it; the "?missing"
        // url later has no entry, so playing it fails and the state stays 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(500, 0))
        val mp3 = AiBroadcastViewModel().apply { id = "m"; type = 2; mp3Url = url }
        scenario.onActivity { service.playSingle(it, mp3) }
        // Lets the prepare callback run so that state 1 is reported.
        idleFor(0)
        assertEquals(1, service.getPlayState())
        service.pause()
        assertEquals(2, service.getPlayState())
        service.resume()
        // One second is longer than the 500 ms clip, so completion is reached and the state drops
        // to 0.
        idleFor(1)
        assertEquals(0, service.getPlayState())
        // 无法播放的地址：停止
        scenario.onActivity { service.playSingle(it, AiBroadcastViewModel().apply { type = 2; mp3Url = "$url?missing" }) }
        assertEquals(0, service.getPlayState())

        // 朗读未就绪时不播放，就绪后的回调再播放
        val field = AudioPlayerService::class.java.getDeclaredField("ttsService").apply { isAccessible = true }
        val tools = field.get(service)
        var ready = false
        var retry: ((String, String?) -> Unit)? = null
        field.set(service, object : ISpeechTtsToolsService {
            override fun getSpeakerInfo(context: Context) = arrayOf("", "")
            override fun selectSpeaker(callback: (String, String?) -> Unit) {}
            // Keeps the callback and reports not ready at first, so playList does not start and
            // getCurrentId stays "".
            override fun checkTtsReady(callback: (String, String?) -> Unit): Boolean {
                retry = callback
                return ready
            }
        })
        try {
            scenario.onActivity { service.playList(it, listOf(tts("x")), 0) }
            assertEquals("", service.getCurrentId())
            ready = true
            // Calling the kept callback once ready is true makes the service go on with the held
            // list, so "x" becomes current.
            retry!!("", null)
            assertEquals("x", service.getCurrentId())
        } finally {
            field.set(service, tools)
        }
    }
}
