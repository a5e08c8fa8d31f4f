/*
 * Builds a horizontal strip in code: a state label, a single-line title capped at 200 dp, and a
 * close label that calls the audio player service's close. The text comes from AudioPlayerManager
 * only when showPlayingTips runs, once during init and then whenever it is called again.
 * handleClick toggles playback there.
 */
package cn.com.elrotor.speech.floatview

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.elrotor.mobile.common.services.SPIInstance
import cn.com.elrotor.speech.audiofloat.AudioPlayerManager

/**
 * 播放器悬浮窗：播放状态、正在播报的标题和关闭按钮；点击悬浮窗播放/暂停
 */
class AudioFloatView(context: Context) : LinearLayout(context) {
    private val stateText = textView()
    private val titleText = textView()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = dp(10)
        // Vertical padding is half the horizontal, with integer division after the dp conversion:
        // at density 2.75, 10 dp gives 27 px, so the top and bottom get 13 px each.
        setPadding(padding, padding / 2, padding, padding / 2)
        setBackgroundColor(Color.parseColor("#CC000000"))
        addView(stateText)
        titleText.maxWidth = dp(200)
        titleText.setSingleLine()
        titleText.setPadding(padding, 0, padding, 0)
        addView(titleText)
        addView(textView().apply {
            text = "关闭"
            setOnClickListener { SPIInstance.audioPlayerService?.close() }
        })
        showPlayingTips()
    }

    // 显示播放状态和正在播报的标题
    fun showPlayingTips() {
        val manager = AudioPlayerManager.getInstance()
        // Only states 1 and 2 have their own label; every other value reads as stopped.
        stateText.text = when (manager.getPlayState()) {
            1 -> "播放中"
            2 -> "已暂停"
            else -> "已停止"
        }
        titleText.text = manager.getCurrentModel()?.title ?: ""
    }

    // 点击悬浮窗：播放/暂停
    fun handleClick() {
        AudioPlayerManager.getInstance().togglePlay()
    }

    private fun textView() = TextView(context).apply {
        setTextColor(Color.WHITE)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    /**
     * The product is truncated toward zero, not rounded.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
