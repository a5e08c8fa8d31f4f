/*
 * Draws the video's comment icon above its comment count in one clickable column. A click asks the
 * comment service to open comments for the video's news_id and ClassID. The service's show and
 * dismiss callbacks write true and false into the MutableState the caller passed in, so the caller
 * can adjust its layout while the panel is open.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.mobile.common.services.comment.CommentShowCallBack
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

/**
 * 视频的评论按钮：图标与评论数，点击打开评论面板；面板显示时 isShowCommentDialog 为 true（播放器缩到上方）
 */
@Composable
fun CommentButton(viewModel: VideoViewModel, isShowCommentDialog: MutableState<Boolean>) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.noAnimateClick { showComment(context, viewModel, isShowCommentDialog) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VocAsyncImage(model = R.mipmap.ic_video_comment, modifier = Modifier.padding(bottom = xDp(3)).size(xDp(25)))
        // The count text is whatever getCommentCount returns for this video.
        Text(text = viewModel.getCommentCount(), color = Color.White, fontSize = sp(11))
    }
}

private fun showComment(context: Context, viewModel: VideoViewModel, isShowCommentDialog: MutableState<Boolean>) {
    // If VocServiceLoader finds no ICommentService, the safe call skips the request, so no panel
    // opens and the state keeps its value.
    VocServiceLoader.load(ICommentService::class.java)?.showComment(context, viewModel.news_id, viewModel.ClassID, object : CommentShowCallBack() {
        override fun show() {
            // Called by the comment service when the panel appears; dismiss below resets the flag
            // when it closes.
            isShowCommentDialog.value = true
        }

        override fun dismiss() {
            isShowCommentDialog.value = false
        }
    })
}
