/*
 * A card renderer found through ServiceLoader; the manager keys it by modelClass name, so render
 * receives models of that class.
 */
package cn.com.elrotor.composebase.newslist.composablemanager

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 列表卡片服务：渲染一种列表项 model，在 META-INF/services 中注册
 */
interface NewsListComposableService {
    // 该卡片渲染的 model 类
    val modelClass: Class<out BaseComposableModel>

    @Composable
    fun render(model: BaseComposableModel)
}
