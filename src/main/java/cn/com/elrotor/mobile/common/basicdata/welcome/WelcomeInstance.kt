package cn.com.elrotor.mobile.common.basicdata.welcome

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.mobile.common.db.DatabaseHelper
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad

/**
 * 欢迎广告，保存在 Welcome_ad 表中
 */
class WelcomeInstance private constructor() {

    fun getWelcomeAdList(): List<Welcome_ad>? =
        Welcome_ad.queryAll(DatabaseHelper.getInstance(ComposeBaseApplication.context!!).readableDatabase)

    fun saveWelcomeAdList(list: List<Welcome_ad>) {
        Welcome_ad.replaceAll(DatabaseHelper.getInstance(ComposeBaseApplication.context!!).writableDatabase, list)
    }

    companion object {
        private val instance = WelcomeInstance()

        @JvmStatic
        fun getInstance() = instance
    }
}
