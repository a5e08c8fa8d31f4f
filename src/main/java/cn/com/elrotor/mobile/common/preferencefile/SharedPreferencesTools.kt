package cn.com.elrotor.mobile.common.preferencefile

import android.content.Context
import android.content.SharedPreferences
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.utils.GsonUtils
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel

/**
 * 应用的偏好设置
 */
object SharedPreferencesTools {
    private const val FILE_NAME = "wxhn_preferences"
    private const val PRIVACY_POLICY_AGREED = "privacy_policy_pref_key_v2"
    private const val WELCOME_DELAY_TIME = "welcome_delay_time"
    private const val AD_PAGE_CLOSED_TIME = "ad_page_closed_time"
    private const val TARGETED_PUSH_ENABLED = "targeted_push_enabled"
    private const val AUTO_UPDATE_ENABLED = "auto_update_enabled"

    // 登录用户的信息（uid、nickname、photo 等）单独保存
    private const val USER_INFO_FILE_NAME = "wxhn_user_info"

    // 常去频道（OftenChannel 的 JSON 数组）
    const val OFTEN_CHANNELS = "often_channels"

    // 欢迎广告每页默认停留时间（毫秒）
    private const val DEFAULT_WELCOME_DELAY_TIME = 3000L

    private fun preferences(): SharedPreferences =
        ComposeBaseApplication.context!!.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun readPreference(key: String, defaultValue: Boolean): Boolean = preferences().getBoolean(key, defaultValue)

    @JvmStatic
    fun savePreference(key: String, value: Boolean) {
        preferences().edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun setPrivacyPolicyAgreed(agreed: Boolean) {
        savePreference(PRIVACY_POLICY_AGREED, agreed)
    }

    @JvmStatic
    fun getWelcomeDelayTime(): Long = preferences().getLong(WELCOME_DELAY_TIME, DEFAULT_WELCOME_DELAY_TIME)

    // 记录欢迎广告页关闭的时间
    @JvmStatic
    fun onAdPageDestroyed() {
        preferences().edit().putLong(AD_PAGE_CLOSED_TIME, System.currentTimeMillis()).apply()
    }

    // 保存了用户 id 即为已登录
    @JvmStatic
    fun isLogin(): Boolean = !getUserInfo("uid").isNullOrEmpty()

    @JvmStatic
    fun getUserInfo(key: String): String? = ComposeBaseApplication.context!!
        .getSharedPreferences(USER_INFO_FILE_NAME, Context.MODE_PRIVATE).getString(key, null)

    // 内容定向推送，默认打开
    @JvmStatic
    fun isTargetedPushEnabled(): Boolean = readPreference(TARGETED_PUSH_ENABLED, true)

    @JvmStatic
    fun setTargetedPushEnabled(enabled: Boolean) {
        savePreference(TARGETED_PUSH_ENABLED, enabled)
    }

    // 自动更新，默认打开
    @JvmStatic
    fun isAutoUpdateEnabled(): Boolean = readPreference(AUTO_UPDATE_ENABLED, true)

    @JvmStatic
    fun setAutoUpdateEnabled(enabled: Boolean) {
        savePreference(AUTO_UPDATE_ENABLED, enabled)
    }

    // 常去频道，未保存时为空
    @JvmStatic
    fun getOftenChannels(): List<OftenChannel> =
        preferences().getString(OFTEN_CHANNELS, null)
            ?.let { GsonUtils.fromJson(it, Array<OftenChannel>::class.java)?.toList() } ?: emptyList()

    // 视频 newsId 已点赞（本机记录）
    @JvmStatic
    fun isZanned(newsId: String): Boolean = readPreference("zanned_$newsId", false)

    @JvmStatic
    fun saveZanned(newsId: String) {
        savePreference("zanned_$newsId", true)
    }

    // 评论 commentId 已点赞（本机记录）
    @JvmStatic
    fun hasZan(context: Context?, commentId: String): Boolean =
        (context ?: ComposeBaseApplication.context!!).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean("comment_zan_$commentId", false)

    @JvmStatic
    fun saveZan(context: Context?, commentId: String) {
        (context ?: ComposeBaseApplication.context!!).getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean("comment_zan_$commentId", true).apply()
    }
}
