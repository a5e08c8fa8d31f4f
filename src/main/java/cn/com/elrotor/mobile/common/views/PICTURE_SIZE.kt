/*
 * Size tiers that VocAsyncImage uses to choose its placeholder color.
 */
package cn.com.elrotor.mobile.common.views

/**
 * 图片在列表中的尺寸档
 */
enum class PICTURE_SIZE {
    SMALL,
    MIDDLE,
    BIG
}
