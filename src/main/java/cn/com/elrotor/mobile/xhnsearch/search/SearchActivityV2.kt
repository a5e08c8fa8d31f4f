package cn.com.elrotor.mobile.xhnsearch.search

import androidx.appcompat.app.AppCompatActivity

/**
 * 搜索页，extra "keyword" 为点击的热搜词
 */
class SearchActivityV2 : AppCompatActivity()
