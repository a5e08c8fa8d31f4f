/*
 * Base model for news list items. It adds a title, ids, a Router and a read flag that is saved in
 * private SharedPreferences. The flag is computed lazily from the stored id set and kept in a
 * StateLiveData, so both LiveData observers and composables see the update made by
 * saveReadHistory.
 */
package cn.com.elrotor.mobile.common.customview

import android.content.Context
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.LiveData
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 新闻列表项的 model
 */
open class BaseViewModel : BaseComposableModel() {
    var title: Any? = null
    var newsId: String? = null
    var classId: String? = null
    /**
     * Each item starts with its own empty Router, so router is never null.
     */
    var router: Router = Router()

    // 列表显示的标题，inlineContent 为标题中的行内标签
    @Transient
    var composeTitle: AnnotatedString? = null
    @Transient
    var composeTagInlineTextContent: Map<String, InlineTextContent>? = null

    // 阅读历史中的条目，不显示已读颜色
    var isHistory = false

    // 推送（发布）时间
    var pushtime: String? = null

    @delegate:Transient
    private val read by lazy { StateLiveData(newsId != null && readIds().contains(newsId)) }

    fun isRead(): LiveData<Boolean> = read

    // 记为已读
    fun saveReadHistory() {
        // Items without a newsId cannot be marked read.
        val id = newsId ?: return
        val preferences = preferences()
        // Builds a new set instead of changing the stored one; re-adding an id that is already
        // stored keeps a single copy.
        preferences.edit().putStringSet(READ_IDS, readIds() + id).apply()
        read.value = true
    }

    companion object {
        private const val READ_HISTORY = "read_history"
        private const val READ_IDS = "read_news_ids"

        private fun preferences() =
            ComposeBaseApplication.context!!.getSharedPreferences(READ_HISTORY, Context.MODE_PRIVATE)

        private fun readIds(): Set<String> = preferences().getStringSet(READ_IDS, null) ?: emptySet()
    }
}
