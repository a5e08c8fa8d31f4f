/*
 * Implements IAudioPlayerService, registered through AutoService so that service loaders can find
 * it, by forwarding playback commands to the AudioPlayerManager singleton. Before playback starts,
 * it checks that text-to-speech is ready, then shows a FloatingX floating player built from the
 * application context. isPlaying is a Compose state that is set true when the floating view is
 * shown and false only in close. It is exposed both as a mutable state and as a read-only one.
 */
package cn.com.elrotor.speech

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.rxbusevent.AudioCloseEvent
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.services.IAudioPlayerService
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.speech.audiofloat.AudioPlayerManager
import cn.com.elrotor.speech.floatingx.FloatingX
import cn.com.elrotor.speech.floatingx.assist.FxGravity
import cn.com.elrotor.speech.floatingx.assist.helper.AppHelper
import cn.com.elrotor.speech.floatview.AudioFloatView
import cn.com.elrotor.speech.floatview.FxAnimationImpl
import com.google.auto.service.AutoService
import com.petterp.floatingx.listener.IFxViewLifecycle

@AutoService(IAudioPlayerService::class)
class AudioPlayerService : IAudioPlayerService {

    private val isPlaying = mutableStateOf(false)
    private var ttsService: ISpeechTtsToolsService? = null

    init {
        // Looked up once per instance. If no ISpeechTtsToolsService is found, it stays null and
        // playback skips the readiness check.
        ttsService = VocServiceLoader.load(ISpeechTtsToolsService::class.java)
    }

    //播放单条资讯
    override fun playSingle(context: Context?, data: AiBroadcastViewModel) {
        // Only a false result stops here, and the callback retries playSingle with the same
        // arguments. With ttsService null, the comparison is null == false, which is false, so
        // playback goes ahead at once.
        if (ttsService?.checkTtsReady { _, _ ->
                playSingle(context, data)
            } == false) {
            return
        }
        AudioPlayerManager.getInstance().playSingle(data)//data为资讯model

        showAudioFloatView(context)
    }

    //播放多条资讯
    override fun playList(context: Context?, dataList: List<AiBroadcastViewModel>, index: Int) {
        // Same readiness gate as playSingle; the retry callback replays the same list and index.
        if (ttsService?.checkTtsReady { _, _ ->
                playList(context, dataList, index)
            } == false) {
            return
        }
        AudioPlayerManager.getInstance().playList(dataList, index)//index为你播放的是第几条资讯
        showAudioFloatView(context)
    }


    //暂停
    override fun pause() {
        // Forwards only when the manager reports state 1. resume below forwards only on state 2,
        // and any other state leaves the player untouched.
        if (AudioPlayerManager.getInstance().getPlayState() == 1) {
            AudioPlayerManager.getInstance().pause()
        }
    }

    //继续播放
    override fun resume() {
        if (AudioPlayerManager.getInstance().getPlayState() == 2) {
            AudioPlayerManager.getInstance().resume()
        }
    }

    // 下一曲
    override fun next() {
        AudioPlayerManager.getInstance().playNext()
    }

    override fun previous() {
        AudioPlayerManager.getInstance().playPrevious()
    }

    //关闭播放器
    override fun close() {
        // The floating view is removed before the manager closes, and AudioCloseEvent is posted
        // last, so RxBus listeners see the player already closed and isPlaying already false.
        FloatingX.uninstallAll()
        isPlaying.value = false
        AudioPlayerManager.getInstance().close()
        RxBus.getInstance().post(AudioCloseEvent())
    }

    /**
     * 展示播放中的tips
     */
    override fun showPlayingTips() {
        if (FloatingX.isInstalled()) {
            if (FloatingX.control().isShow()) {
                (FloatingX.control().view as AudioFloatView).showPlayingTips()
            }
        }
    }


    /**
     * 显示悬浮窗
     */
    private fun showAudioFloatView(activity: Context?) {
        // The builder is built only while FloatingX.isInstalled() is false. It is created from the
        // application context, so it holds no Activity.
        if (!FloatingX.isInstalled()) {
            val builder = AppHelper.Builder().apply {
                setContext(ComposeBaseApplication.instance!!)
                setLayoutView(AudioFloatView(ComposeBaseApplication.instance!!))
                setGravity(FxGravity.LEFT_OR_BOTTOM)
                setOnClickListener {
                    onFloatViewClick(it)
                }
                setAnimationImpl(FxAnimationImpl())
                setViewLifecycle(object : IFxViewLifecycle {})
                setEnableAssistDirection(0f, 180f, 0f, 0f)
                enableFx()
                setEnableAnimation(true)
            }
            FloatingX.install(builder.build())
        }

        // Runs on every play call, whether the view was installed just now or earlier, so later
        // plays reuse the same floating view. The context passed in is cast to Activity.
        FloatingX.control().show(activity as Activity)
        isPlaying.value = true
    }

    override fun getPlayState(): Int = AudioPlayerManager.getInstance().getPlayState()

    override fun getCurrentModel() = AudioPlayerManager.getInstance().getCurrentModel()

    override fun getPlaylistSize() = AudioPlayerManager.getInstance().getPlaylistSize()

    /**
     * Returns an empty string when there is no current model.
     */
    override fun getCurrentId() = AudioPlayerManager.getInstance().getCurrentModel()?.id ?: ""

    override fun stop() = AudioPlayerManager.getInstance().stopPlayback()

    override fun setTag(tag: String) {
        AudioPlayerManager.getInstance().setTag(tag)
    }

    override fun getTag(): String {
        return AudioPlayerManager.getInstance().getTag()
    }

    override fun getIsPlaying(): MutableState<Boolean> {
        return isPlaying

    }

    // 播放列表的类型记在播放器的 tag 上
    override fun setPlaylistType(type: String) = setTag(type)

    override fun getPlaylistType() = getTag()

    /**
     * Same state object as getIsPlaying, exposed read-only.
     */
    override fun getPlayerShowState(): State<Boolean> = isPlaying

    private fun onFloatViewClick(layoutContainer: View?) {
        // The clicked view passed in is not used; the click is routed to whatever view FloatingX
        // currently controls, provided it is an AudioFloatView.
        val audioFloatView = FloatingX.control().view
        if (audioFloatView is AudioFloatView) {
            audioFloatView.handleClick()
        }
    }
}
