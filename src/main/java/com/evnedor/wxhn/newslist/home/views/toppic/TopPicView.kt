/*
 * Shows the news list's top picture header as a custom view over the news_list_item_top_head_view
 * layout, bound to a TopPicViewModel through generated data binding.
 */
package com.evnedor.wxhn.newslist.home.views.toppic

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import cn.com.elrotor.mobile.base.customview.BaseCustomView
import cn.com.elrotor.mobile.common.utils.Tools
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.databinding.NewsListItemTopHeadViewBinding

/**
 * 顶部视图
 */
@SuppressLint("ViewConstructor")
class TopPicView(context: Context?, isAddEasySwipeMenuLayout: Boolean) :
    BaseCustomView<NewsListItemTopHeadViewBinding, TopPicViewModel>(
        context, isAddEasySwipeMenuLayout
    ) {
    override fun setViewLayoutId(): Int {
        return R.layout.news_list_item_top_head_view
    }

    override fun setDataToView(data: TopPicViewModel) {
        // New LinearLayout params replace the picture area's size on every bind, with width and
        // height taken from Tools for this context.
        dataBinding.topPicLayout.layoutParams = LinearLayout.LayoutParams(
            Tools.getLayoutWidth(context),
            Tools.getLayoutHeight(context)
        )
        dataBinding.setViewModel(data)
    }

    override fun onRootClick(view: View?) {
    }
}
