/*
 * Renders a video item's comment icon and comment count as one clickable row. The comment service
 * is looked up through VocServiceLoader only when the row is tapped, not during composition. It is
 * then asked to show the comments for the item's news_id and ClassID, with a new
 * VideoCommentComposableCallback created on each tap.
 */
package com.evnedor.wxhn.newslist.home.views.video.compose_video

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.services.comment.ICommentService
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel

@Composable
fun VideoCommentComposable(viewModel: VideoViewModel) {
    // The context is captured here because the click lambda cannot read LocalContext, and it is
    // the context passed to showComment.
    val context = LocalContext.current


    // If the loader returns no ICommentService, the null-checked call skips showComment and the
    // tap has no visible effect.
    Row(modifier = Modifier
        .padding(end = xDp(13))
        .clickable(onClick = {
            val commentService = VocServiceLoader.load(ICommentService::class.java)
            commentService?.showComment(
                context,
                viewModel.news_id,
                viewModel.ClassID,
                VideoCommentComposableCallback()
            )
        }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {



        AsyncImage(
            model = R.mipmap.ic_xs_comment,
            contentDescription = null,
            modifier = Modifier
                .padding(end = xDp(2))
                .size(
                    size = xDp(14)
                )
        )

        // The count text comes straight from getCommentCount, with no formatting or zero handling
        // done here.
        Text(
            text = viewModel.getCommentCount(),
            modifier = Modifier,
            color = Color(0xFF7F7F7F),
            fontSize = sp(9)
        )

    }
}
