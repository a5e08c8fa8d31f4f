/*
 * Both strings may be empty when the panel item lacks them.
 */
package cn.com.elrotor.mobile.common.views

// 在表情面板选了一张动图：预览图与动图的地址
interface GifClickCallBack {
    fun onGifClick(pic: String, gif: String)
}
