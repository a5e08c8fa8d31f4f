/*
 * Gives fragments one tips area driven by a Compose state. initTips attaches a ComposeView that
 * draws Tips from tipsStatus. The show and hide methods then change that state and the container's
 * visibility together through setTipsStatus.
 */
package cn.com.elrotor.mobile.base.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.tips.Tips

/**
 * Fragment 基类：提示区（加载中、空、出错）用 composebase 的 Tips 显示，内容显示时隐藏
 */
open class BaseFragment : Fragment() {
    /**
     * Starts at LOADING, so the tips area shows loading as soon as initTips attaches it.
     */
    private val tipsStatus = mutableStateOf(ViewStatus.LOADING)
    private var tipsMessage: String? = null
    private var tipsContainer: View? = null

    // 在 container 中显示提示区，点击刷新时重新加载并调用 retry
    fun initTips(container: View, retry: () -> Unit) {
        tipsContainer = container
        (container as ViewGroup).addView(ComposeView(container.context).apply {
            setContent {
                // The message is read lazily, so the text from the latest showError is shown; a
                // null message shows as empty.
                Tips(tipsStatus, { showLoading(); retry() }, { tipsMessage ?: "" }) {}
            }
        })
    }

    fun showLoading() = setTipsStatus(ViewStatus.LOADING)

    fun showEmpty() = setTipsStatus(ViewStatus.EMPTY)

    // 加载结束：仍在加载中时显示内容，空和出错的提示保留
    fun hideLoading() {
        if (tipsStatus.value == ViewStatus.LOADING) setTipsStatus(ViewStatus.SHOW_CONTENT)
    }

    // full 为 true 时显示出错页，否则只提示 msg
    fun showError(full: Boolean, msg: String?) {
        tipsMessage = msg
        if (full) {
            setTipsStatus(ViewStatus.REFRESH_ERROR)
        } else if (!msg.isNullOrEmpty()) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
        }
    }

    private fun setTipsStatus(status: ViewStatus) {
        tipsStatus.value = status
        // Before initTips runs there is no container, so only the state changes.
        tipsContainer?.visibility = if (status == ViewStatus.SHOW_CONTENT) View.GONE else View.VISIBLE
    }
}
