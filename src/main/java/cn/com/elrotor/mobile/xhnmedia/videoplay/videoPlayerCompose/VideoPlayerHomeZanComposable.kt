/*
 * Renders a like button for a video: an icon and a count, seeded once when first remembered from
 * SharedPreferencesTools and the view model. A tap sends a like through VideoZanModel only while
 * the item is not yet liked. A successful reply flips the icon, raises the shown count and records
 * the like in preferences under the item's news_id.
 */
package cn.com.elrotor.mobile.xhnmedia.videoplay.videoPlayerCompose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.model.IBaseModelListener
import cn.com.elrotor.composebase.mvvm.model.MvvmBaseModel
import cn.com.elrotor.composebase.mvvm.model.PagingResult
import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.home.views.video.VideoViewModel
import com.evnedor.wxhn.newslist.home.views.video.zan.VideoZanModel

@Composable
internal fun VideoPlayerHomeZanComposable(viewModel: VideoViewModel) {
    val zanStatus = remember {
        mutableStateOf(SharedPreferencesTools.hasZan(viewModel.news_id))
    }
    val zanCount = remember {
        mutableStateOf(viewModel.zanCount)
    }

    // A new model and listener are created on each recomposition; success is accepted when either
    // stateCode or oldStateCode is 1.
    val zanModel = VideoZanModel(object : IBaseModelListener<VocBaseResponse> {
        override fun onLoadFinish(
            model: MvvmBaseModel<out Any?, VocBaseResponse>?,
            data: VocBaseResponse?,
            vararg pageResult: PagingResult
        ) {
            data?.let {
                if (it.stateCode == 1 || it.oldStateCode == 1) {
                    // The new count is computed from viewModel.zanCount, not from the displayed
                    // state, so "12" shows as "13".
                    zanStatus.value = true
                    // An empty count is treated as zero before adding this like
                    zanCount.value = ("${if (viewModel.zanCount.isNotEmpty()) viewModel.zanCount.toInt() + 1 else 1}")
                    // Stored under the same news_id that the hasZan check above reads.
                    SharedPreferencesTools.setZan(viewModel.news_id)
                }
            }
        }

        // A failed request leaves both states untouched, so the button stays tappable.
        override fun onLoadFail(
            model: MvvmBaseModel<out Any?, VocBaseResponse>?,
            errorBean: VocBaseResponse?,
            vararg pageResult: PagingResult
        ) {
        }

    })

    // Once liked, taps are ignored; nothing here removes a like.
    val zanModifier = Modifier.noAnimateClick {
        if (!zanStatus.value) {
            zanModel.sendZan(viewModel.news_id)
        }
    }
    Column(
        modifier = zanModifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AsyncImage(
            model = if (zanStatus.value)  com.evnedor.wxhn.newslist.R.mipmap.ic_witness_detail_like else  com.evnedor.wxhn.newslist.R.mipmap.ic_witness_detail_unlike,
            contentDescription = null,
            modifier = Modifier
                .padding(bottom = xDp(3))
                .size(xDp(25))
        )
        // A null or empty count shows the text label in place of a number.
        Text(
            text =if(zanCount.value.isNullOrEmpty()) "点赞" else zanCount.value,
            color = Color.Unspecified,
            fontSize = sp(11),
            textAlign = TextAlign.Center
        )
    }
}
