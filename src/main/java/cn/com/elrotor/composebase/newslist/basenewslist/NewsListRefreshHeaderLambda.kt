package cn.com.elrotor.composebase.newslist.basenewslist

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshState
import cn.com.elrotor.composebase.swiperefreshlayout.header.classic.ClassicRefreshHeader
import cn.com.elrotor.composebase.swiperefreshlayout.header.xhn.XhnLottieRefreshHeader

object NewsListRefreshHeaderLambda {
    @Composable
    fun renderRefreshHeader(it: SwipeRefreshState){
        if (ComposeBaseApplication.useComposeRefreshHeader) {
            // The !! throws if appConfigDelegate is null; it is only reached when
            // useComposeRefreshHeader is true, otherwise the classic header is drawn.
            XhnLottieRefreshHeader(it, ComposeBaseApplication.appConfigDelegate!!.refreshHeaderLottie())
        } else {
            ClassicRefreshHeader(it)
        }
    }
}
