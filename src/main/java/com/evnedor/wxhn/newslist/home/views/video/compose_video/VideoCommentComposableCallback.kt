/*
 * Acts on the shared VideoPlayer rather than on one particular view, so whichever video it
 * currently holds is paused when the panel shows and resumed when it is dismissed.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.videoplayer.VideoPlayer

/**
 * 评论面板显示时暂停列表中的视频，关闭后继续
 */
class VideoCommentComposableCallback : CommentShowCallBack() {
    override fun show() {
        VideoPlayer.getInstance().pause()
    }

    override fun dismiss() {
        VideoPlayer.getInstance().resume()
    }
}
