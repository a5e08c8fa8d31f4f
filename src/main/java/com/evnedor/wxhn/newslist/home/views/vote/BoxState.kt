/*
 * next steps through the constants by ordinal and wraps around with modulo: Before.next() is
 * Later, and Later.next() is Before.
 */
package com.evnedor.wxhn.newslist.home.views.vote

/**
 * PK 投票条投票前后的尺寸（设计稿宽 320 时的像素）
 */
enum class BoxState(val barHeight: Float, val gapWidth: Float, val cornerRadius: Float, val paddingTop: Float) {
    // 投票前：两条粗的按钮
    Before(34f, 6f, 2f, 12f),

    // 投票后：两条细的比例条
    Later(8f, 3f, 4f, 6f);

    fun next(): BoxState = values()[(ordinal + 1) % values().size]
}
