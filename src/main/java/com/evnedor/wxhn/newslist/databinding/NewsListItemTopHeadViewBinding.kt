/*
 * Wraps an item view that is already inflated. bind looks up top_pic_layout once, and setViewModel
 * loads imageUrl into it with Coil, passing null when no view model is given.
 */
package com.evnedor.wxhn.newslist.databinding

import android.view.View
import android.widget.ImageView
import androidx.core.view.ViewCompat
import coil.load
import com.evnedor.wxhn.newslist.R
import com.evnedor.wxhn.newslist.home.views.toppic.TopPicViewModel

/**
 * news_list_item_top_head_view 布局的绑定类：图片显示 viewModel 的 imageUrl
 */
class NewsListItemTopHeadViewBinding private constructor(val root: View) {
    val topPicLayout: ImageView = ViewCompat.requireViewById<ImageView>(root, R.id.top_pic_layout)

    fun setViewModel(viewModel: TopPicViewModel?) {
        topPicLayout.load(viewModel?.imageUrl)
    }

    companion object {
        @JvmStatic
        fun bind(root: View) = NewsListItemTopHeadViewBinding(root)
    }
}
