/*
 * Keeps the chosen level in preferences and publishes the derived size offset through the
 * fontSizeCoefficient LiveData. That LiveData starts from the stored level, or from STANDARD when
 * no context exists yet.
 */
package cn.com.elrotor.mobile.common.utils

import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.xScale

/**
 * 字体大小设置：0 小、1 标准、2 大、3 特大，保存在偏好设置中
 */
object FontSizeUtil {
    private const val FILE_NAME = "font_size"
    private const val LEVEL = "font_size_level"
    private const val STANDARD = 1

    // 每档字号的差（sp）
    private const val STEP = 2

    // 标题字号相对标准字号的增量（按设计稿宽度换算的像素）
    @JvmStatic
    val fontSizeCoefficient = MutableLiveData(coefficient(readLevel()))

    @JvmStatic
    fun setFontSizeLevel(level: Int) {
        ComposeBaseApplication.context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            .edit().putInt(LEVEL, level).apply()
        // Setting value must happen on the main thread. Level 3 gives (3 - 1) * 2 * xScale; level
        // 0 gives -2 * xScale.
        fontSizeCoefficient.value = coefficient(level)
    }

    private fun readLevel() = ComposeBaseApplication.context
        ?.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)?.getInt(LEVEL, STANDARD) ?: STANDARD

    private fun coefficient(level: Int) = (level - STANDARD) * STEP * xScale
}
