/*
 * Shows the media live modules as a vertical list, with one LiveLivingComposable per entry in
 * viewModel.lives. Tips receives viewStatus, a refresh lambda and an error-message lambda, and
 * wraps the list.
 */
package cn.com.elrotor.mobile.xhnmedia.mediacompose.live

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.tips.Tips

/**
 * 视听的直播页：服务器给的各直播模块，每个模块一个直播轮播
 */
@Composable
fun MediaLiveComposable() {
    // The model lives in the hosting activity's ViewModelStore, so it survives recomposition. The
    // cast requires LocalContext to be a ViewModelStoreOwner; any other context throws
    // ClassCastException.
    val viewModel = ViewModelProvider(LocalContext.current as ViewModelStoreOwner)[MediaLiveViewModel::class.java]
    Tips(viewModel.viewStatus, { viewModel.refresh() }, { viewModel.errorMessage }) {
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = xDp(13))) {
            items(viewModel.lives) { LiveLivingComposable(it) }
        }
    }
}
