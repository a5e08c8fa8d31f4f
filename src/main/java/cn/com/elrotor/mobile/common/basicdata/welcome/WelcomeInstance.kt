/*
 * Moves welcome ads between the server and the local Welcome_ad table through one shared instance.
 * loadWelcomeAds fetches from WelcomeApi and on success replaces the table's contents through
 * saveWelcomeAdList; getWelcomeAdList then reads them back in insertion order. Both database
 * helpers need ComposeBaseApplication.context to be set, or the !! throws.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.common.db.DatabaseHelper
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi

/**
 * 欢迎广告，保存在 Welcome_ad 表中
 */
class WelcomeInstance private constructor() {

    /**
     * Gives an empty list rather than null when the table has no rows, because queryAll builds a
     * list.
     */
    fun getWelcomeAdList(): List<Welcome_ad>? =
        Welcome_ad.queryAll(DatabaseHelper.getInstance(ComposeBaseApplication.context!!).readableDatabase)

    fun saveWelcomeAdList(list: List<Welcome_ad>) {
        Welcome_ad.replaceAll(DatabaseHelper.getInstance(ComposeBaseApplication.context!!).writableDatabase, list)
    }

    /**
     * 从服务器取欢迎广告存入表中，完成后（失败时表不变）回调
     */
    fun loadWelcomeAds(onLoaded: () -> Unit) {
        ApixhncloudApi.getService(WelcomeApi::class.java).getWelcomeAds()
            .subscribe(BaseObserver(null, object : MvvmNetworkObserver<WelcomeAdPackage> {
                override fun onSuccess(t: WelcomeAdPackage, isFromCache: Boolean) {
                    // A null data field also empties the table, so a successful reply with no ads
                    // clears the old ones.
                    saveWelcomeAdList(t.data ?: emptyList())
                    onLoaded()
                }

                override fun onFailure(e: ResponseThrowable) {
                    // Called on both outcomes, so the caller goes on whether or not the request
                    // succeeded.
                    onLoaded()
                }
            }))
    }

    companion object {
        private val instance = WelcomeInstance()

        @JvmStatic
        fun getInstance() = instance
    }
}
