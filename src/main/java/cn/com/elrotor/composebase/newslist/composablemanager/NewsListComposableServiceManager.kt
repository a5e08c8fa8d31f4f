/*
 * Loads all registered card services once, on the first lookup, into a map from model class name
 * to service; unknown names return null.
 */
package cn.com.elrotor.composebase.newslist.composablemanager

import java.util.ServiceLoader

/**
 * 按 model 类名查找渲染它的卡片服务
 */
object NewsListComposableServiceManager {
    /**
     * associateBy keeps the last service when two share a model class.
     */
    private val services: Map<String, NewsListComposableService> by lazy {
        ServiceLoader.load(NewsListComposableService::class.java, NewsListComposableService::class.java.classLoader)
            .associateBy { it.modelClass.name }
    }

    fun findService(className: String): NewsListComposableService? = services[className]
}
