/*
 * Screen that shows followed accounts as a paged news list. Each entry is drawn with
 * FocusItemComposable and the list type taken from the intent.
 */
package cn.com.elrotor.mobile.xhnnews.xinhunanhao.focus.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import cn.com.elrotor.composebase.mvvm.composablemodel.ComposableStatus
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListComposable
import cn.com.elrotor.composebase.newslist.basenewslist.NewsListParams
import com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend.XinHuNanHaoRecommendItemViewModel

/**
 * 已关注的新湖南号列表，extra "type" 为列表类型（默认 "0"）；scheme newsapp://xinhunanhao 打开它
 */
class XinHuNanHaoFocusListActivity : BaseComposeActivity() {
    /**
     * Read lazily, once the intent is available. A missing extra falls back to "0".
     */
    private val type by lazy { intent.getStringExtra("type") ?: "0" }

    override fun getActionBarTitle() = "我的关注"

    @Composable
    override fun content() {
        // 默认的 factory 把 intent 的 extra 放进 SavedStateHandle
        val viewModel = ViewModelProvider(this)[XinHuNanHaoFocusListComposableModel::class.java]
        // The status passed in is a remembered constant ON_RESUMED. Each item is cast to
        // XinHuNanHaoRecommendItemViewModel, and the cast throws if the model supplies another
        // type.
        NewsListComposable(0.dp, viewModel, NewsListParams(), remember { mutableStateOf(ComposableStatus.ON_RESUMED) }, {
            FocusItemComposable(it as XinHuNanHaoRecommendItemViewModel, type)
        }) {}
    }
}
