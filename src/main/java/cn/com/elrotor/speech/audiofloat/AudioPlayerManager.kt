/*
 * Keeps one shared playlist of broadcast items and plays each item either through a text-to-speech
 * service (type 1) or through the Mp3Player singleton (any other type). Callbacks from both
 * engines go through setPlayState, which stores 0 for stopped, 1 for playing and 2 for paused in
 * Compose state and posts an AudioPlayStateEvent. Starting or resuming also posts
 * PausePlayVideoEvent. Completion callbacks from either engine call playNext, which moves
 * currentIndex forward until the list ends and then stops. Callers get the single instance from
 * getInstance, load items with playList or playSingle, then use togglePlay, pause, resume,
 * playPrevious and close; plays, pauses and close are reported to Monitor.
 */
package cn.com.elrotor.speech.audiofloat

import android.util.Pair
import androidx.compose.runtime.mutableStateOf
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.foreground.ForegroundManager
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.base.widget.MyToast
import cn.com.elrotor.mobile.common.rxbusevent.AudioPlayStateEvent
import cn.com.elrotor.mobile.common.rxbusevent.PausePlayVideoEvent
import cn.com.elrotor.mobile.common.services.AiBroadcastViewModel
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsPlayerService
import cn.com.elrotor.mobile.common.services.speech.ISpeechTtsToolsService
import cn.com.elrotor.mobile.common.services.speech.TtsPlayListener
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.speech.mp3player.MediaPlayStateListener
import cn.com.elrotor.speech.mp3player.Mp3Player
import com.iflytek.cloud.SpeechError
import com.iflytek.cloud.SynthesizerListener

/**
 * Constructing the manager runs init, which registers the MP3 listener, so the first getInstance
 * call wires Mp3Player callbacks into this object.
 */
class AudioPlayerManager {
    /**
     * Only playList, playSingle and close replace playList and currentIndex together. currentIndex
     * must stay within the list, because playAt indexes the list without a bounds check.
     */
    private var playList = ArrayList<AiBroadcastViewModel>()
    private var currentIndex = 0
    /**
     * This is Compose state, so UI that reads getCurrentModel recomposes when the item changes.
     * Null means nothing is loaded, and togglePlay, pause and resume return early in that case.
     */
    private val currentModelState = mutableStateOf<AiBroadcastViewModel?>(null)
    fun getCurrentModel(): AiBroadcastViewModel? = currentModelState.value

    /**
     * Both engines are stopped before logging. The logging must run before the model is cleared on
     * the next lines, because it reads getCurrentModel.
     */
    fun close() {
        stopPlayback()
        val model = getCurrentModel()
        if (model != null) {
            // Type 1 items are spoken by TTS and logged with their news id from extends; other
            // types are logged with mp3Url.
            if (model.type == 1) {
                Monitor.getInstance().onEvent(
                    "audio_manager_close", Monitor.buildParams(
                        Pair("type", "1"),
                        Pair("news_id", getCurrentModel()!!.extends),
                        Pair("title", getCurrentModel()!!.questionContent),
                    )
                )
            } else {
                Monitor.getInstance().onEvent(
                    "audio_manager_close", Monitor.buildParams(
                        Pair("type", "2"),
                        Pair("title", getCurrentModel()!!.questionContent),
                        Pair("url", getCurrentModel()!!.mp3Url),
                    )
                )
            }
        }
        currentModelState.value = null
        playList.clear();
        currentIndex = 0;
    }

    fun getPlaylistSize(): Int = playList.size

    private val playStateHolder = mutableStateOf(0)

    fun getPlayState(): Int = playStateHolder.value

    /**
     * This runs for every engine callback, so repeating the same state still refreshes the playing
     * tips and posts the event again.
     */
    fun setPlayState(state: Int) {
        playStateHolder.value = state
        SPIInstance.audioPlayerService?.showPlayingTips()
        RxBus.getInstance().post(AudioPlayStateEvent(getPlayState()))
    }

    private val tagState = mutableStateOf("")
    fun setTag(tag: String) {
        tagState.value = tag
    }

    fun getTag(): String {
        return tagState.value
    }

    /**
     * Both services are loaded once here. playAt and togglePlay retry loading the player when it
     * is null.
     */
    private var ttsPlayer = VocServiceLoader.load(ISpeechTtsPlayerService::class.java)
    private var ttsTools = VocServiceLoader.load(ISpeechTtsToolsService::class.java)

    init {
        // Mp3Player is a shared singleton, so this listener replaces any listener registered
        // earlier.
        Mp3Player.getInstance().setListener(object : MediaPlayStateListener {
            override fun start() {
                setPlayState(1)
                RxBus.getInstance().post(PausePlayVideoEvent())
            }

            override fun pause() {
                setPlayState(2)
                Monitor.getInstance().onEvent(
                    "audio_manager_pause", Monitor.buildParams(
                        Pair("type", "2"),
                        Pair("title", getCurrentModel()?.questionContent),
                        Pair("url", getCurrentModel()?.mp3Url)
                    )
                )
            }

            override fun stop() {
                setPlayState(0)
            }

            // When an MP3 finishes, the playlist advances the same way as when TTS synthesis
            // completes.
            override fun onCompletion() {
                playNext()
            }
        })
        // This requires ComposeBaseApplication.context to be set before the first getInstance;
        // otherwise !! throws. The voice is the speaker info entry at index 1, with a fallback
        // when the tools or info are unavailable.
        ttsPlayer?.setVoice(ttsTools?.getSpeakerInfo(ComposeBaseApplication.context!!)?.get(1) ?: "")
    }

    /**
     * This listener is attached again on every playWithTts call and maps TTS events to states 2,
     * 1, 0 and 1.
     */
    private val ttsPlayListener = object : TtsPlayListener {
        override fun onPaused() {
            setPlayState(2)
            Monitor.getInstance().onEvent(
                "audio_manager_pause", Monitor.buildParams(
                    Pair("type", "1"),
                    Pair("news_id", getCurrentModel()?.extends),
                    Pair("title", getCurrentModel()?.questionContent)
                )
            )
        }

        override fun onStarted() {
            setPlayState(1)
            RxBus.getInstance().post(PausePlayVideoEvent())
        }

        override fun onStopped() {
            setPlayState(0)
        }

        override fun onResumed() {
            setPlayState(1)
            RxBus.getInstance().post(PausePlayVideoEvent())
        }
    }

    /**
     * 语音朗读监听器
     */
    private val synthesizerListener: SynthesizerListener =
        object : SimpleSynthesizerListener() {
            override fun onCompleted(error: SpeechError?) {
                playNext()
            }

            // The state is only updated when the foreground activity's class name contains
            // "webpage". The state-2 check keeps a pause that is already recorded from posting or
            // logging twice.
            override fun onSpeakPaused() {
                val currentActivityName = ForegroundManager.getInstance().getCurrentActivity()?.javaClass?.name ?: ""
                if (currentActivityName.contains("webpage", ignoreCase = true)){
                    if (getPlayState() != 2) {
                        setPlayState(2)
                        Monitor.getInstance().onEvent(
                            "audio_manager_pause", Monitor.buildParams(
                                Pair("type", "1"),
                                Pair("news_id", getCurrentModel()?.extends),
                                Pair("title", getCurrentModel()?.questionContent)
                            )
                        )
                    }
                }
            }
        }



    /**
     * 停止播放
     */
    fun stopPlayback() {
        // Both engines are stopped regardless of item type, so switching items never leaves one
        // still playing.
        ttsPlayer?.stop()
        Mp3Player.getInstance().stop()
    }

    /**
     * 播放列表中的指定索引
     */
    fun playAt(index: Int) {
        currentModelState.value = playList[index]
        val model = currentModelState.value ?: return
        if (model.type == 1) {
            Mp3Player.getInstance().stop()
            if (ttsPlayer == null) {
                ttsPlayer = VocServiceLoader.load(ISpeechTtsPlayerService::class.java)
                MyToast.show(msg = "播放器初始化失败,请重试")
            } else {
                playWithTts(model)
            }
        } else {
            ttsPlayer?.stop()
            playWithMp3(model)
        }
    }

    /**
     * 播放列表
     */
    fun playList(dataList: List<AiBroadcastViewModel>, index: Int) {
        this.currentIndex = index
        this.playList.clear();
        // The caller's list is copied into the internal list, so later changes to dataList do not
        // alter the playlist.
        this.playList.addAll(dataList)
        playAt(currentIndex)
    }

    fun playSingle(data: AiBroadcastViewModel) {
        playList.clear()
        playList.add(data)
        currentIndex = 0
        playAt(0)
    }

    /**
     * 播放下一条
     */
    fun playNext() {
        // With 3 items, index 1 plays index 2, and index 2 stops playback. With an empty list, 0 <
        // -1 is false, so it also stops.
        if (currentIndex < playList.size - 1) {
            playAt(++currentIndex)
        } else {
            stopPlayback()
        }
    }

    /**
     * 播放上一条，第一条时不动
     */
    fun playPrevious() {
        // At index 0 nothing happens and the current item keeps playing.
        if (currentIndex > 0) {
            playAt(--currentIndex)
        }
    }

    /**
     * 播放/暂停切换
     */
    fun togglePlay(): Unit {
        if (getCurrentModel() == null) return
        if (getCurrentModel()!!.type == 1) {
            if (ttsPlayer == null) {
                ttsPlayer = VocServiceLoader.load(ISpeechTtsPlayerService::class.java)
                MyToast.show(msg = "播放器初始化失败,请重试")
                return
            }
            // In state 0 the current item restarts from the beginning; state 1 pauses and state 2
            // resumes.
            when (getPlayState()) {
                0 -> {
                    if (getCurrentModel() != null) {
                        playAt(currentIndex);
                    }
                }

                1 -> {
                    ttsPlayer!!.pause()
                }

                2 -> {
                    ttsPlayer!!.resume()
                }
            }

        } else {
            // This branch does not check the play state. It stops TTS and passes the current item
            // to Mp3Player.play again.
            ttsPlayer?.stop()
            playWithMp3(getCurrentModel()!!);
        }
    }

    /**
     * 恢复播放
     */
    fun resume() {
        if (getCurrentModel() == null) return
        // Resume only acts when paused, and pause below only acts when playing, so calls in the
        // wrong state are ignored.
        if (getPlayState() == 2) {
            if (getCurrentModel()!!.type == 1) {
                ttsPlayer?.resume()
            } else {
                Mp3Player.getInstance().resume()
            }
        }
    }

    /**
     * 暂停播放
     */
    fun pause() {
        if (getCurrentModel() == null) return
        if (getPlayState() == 1) {
            if (getCurrentModel()!!.type == 1) {
                ttsPlayer?.pause()
            } else {
                Mp3Player.getInstance().pause()
            }
        }
    }

    fun playWithTts(data: AiBroadcastViewModel): Unit {
        // The state is reset to 0 before new text is set; the onStarted callback later moves it to
        // 1.
        setPlayState(0)
        ttsPlayer?.run {
            // The spoken text is questionContent and parentQuestionContent joined with a comma.
            ttsPlayer?.setText("${data.questionContent},${data.parentQuestionContent}", synthesizerListener);
            ttsPlayer?.setPlayListener(ttsPlayListener)
            // The voice is read again for each item, so a changed speaker applies from the next
            // item.
            ttsPlayer?.setVoice(ttsTools?.getSpeakerInfo(ComposeBaseApplication.context!!)?.get(1) ?: "")
            ttsPlayer?.play()
            Monitor.getInstance().onEvent(
                "audio_manager_play", Monitor.buildParams(
                    Pair("type", "1"),
                    Pair("news_id", data.extends),
                    Pair("title", data.questionContent)
                )
            )
        }
    }

    fun playWithMp3(data: AiBroadcastViewModel): Unit {
        Mp3Player.getInstance().play(data);
        // The title and URL come from getCurrentModel, not from data. They match whenever the call
        // comes from playAt or togglePlay.
        Monitor.getInstance().onEvent(
            "audio_manager_play", Monitor.buildParams(
                Pair("type", "2"),
                Pair("title", getCurrentModel()?.questionContent),
                Pair("url", getCurrentModel()?.mp3Url)
            )
        )
    }

    companion object{
        private var instance: AudioPlayerManager? = null

        fun getInstance(): AudioPlayerManager {
            // The lock on the class object makes concurrent first calls create exactly one
            // instance, so init registers the listener only once.
            synchronized(AudioPlayerManager::class.java) {
                if (instance == null) {
                    instance = AudioPlayerManager()
                }
                return instance!!
            }
        }
    }

}
