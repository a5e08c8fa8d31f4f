/*
 * Builds the Intent for a Router and starts it. A special-topic router opens ZhuantiActivity with
 * its newsId, even when it has no url. Any other router opens WebPageActivity with its url. A null
 * context, or a null or empty url, starts nothing.
 */
package cn.com.elrotor.mobile.common.services

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.com.elrotor.mobile.common.customview.NewsType
import cn.com.elrotor.mobile.common.customview.Router
import cn.com.elrotor.mobile.common.x5webview.WebPageActivity
import cn.com.elrotor.mobile.xhnnews.zhuanti.ZhuantiActivity

/**
 * 按 Router 打开页面
 */
object IntentUtil {
    /**
     * 打开 router 的地址；没有地址时不打开。专题打开专题页
     */
    @JvmStatic
    fun startActivityByRouter(context: Context?, router: Router?) {
        if (context != null && router?.newsType == NewsType.ZHUANTI) {
            val intent = Intent(context, ZhuantiActivity::class.java).putExtra("zhuanti_id", router.newsId)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            return
        }
        val url = router?.url
        if (context == null || url.isNullOrEmpty()) return
        val intent = Intent(context, WebPageActivity::class.java).putExtra("url", url)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
