/*
 * Caches the emoji configuration in a static field after the first successful fetch.
 */
package cn.com.elrotor.mobile.common.views.emojicomment

import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.beans.EmojiConfigBean
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 评论面板的表情配置，第一次打开评论面板时从服务器取得
 */
object EmojiConfigInstance {
    @JvmStatic
    var emojiConfig: EmojiConfigBean? = null

    // 取得配置后（或取不到时）调用 done
    @JvmStatic
    fun load(done: () -> Unit) {
        // When the configuration is cached, done runs at once, synchronously.
        if (emojiConfig != null) return done()
        ApixhncloudApi.getService(CommentApi::class.java).getEmojiConfig()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<EmojiConfigBean> {
                override fun onSuccess(t: EmojiConfigBean, isFromCache: Boolean) {
                    // The configuration is stored before done runs, so done can read it.
                    emojiConfig = t
                    done()
                }

                override fun onFailure(e: ResponseThrowable) {
                    // A failure leaves emojiConfig null, so done must cope with no configuration,
                    // and the next load fetches again.
                    done()
                }
            }))
    }
}
