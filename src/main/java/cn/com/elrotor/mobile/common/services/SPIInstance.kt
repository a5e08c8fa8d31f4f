package cn.com.elrotor.mobile.common.services

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.xhnnews.INewsService

/**
 * 各模块提供的服务，在 META-INF/services 中注册
 */
object SPIInstance {
    @JvmStatic
    val schemeService: ISchemeService by lazy { VocServiceLoader.load(ISchemeService::class.java) }

    @JvmStatic
    val umengService: IUmengService by lazy { VocServiceLoader.load(IUmengService::class.java) }

    @JvmStatic
    val pushService: IPushService by lazy { VocServiceLoader.load(IPushService::class.java) }

    @JvmStatic
    val audioPlayerService: IAudioPlayerService? by lazy { VocServiceLoader.load(IAudioPlayerService::class.java) }

    @JvmStatic
    val routerService: IRouterService by lazy { VocServiceLoader.load(IRouterService::class.java) }

    @JvmStatic
    val newsService: INewsService by lazy { VocServiceLoader.load(INewsService::class.java) }
}
