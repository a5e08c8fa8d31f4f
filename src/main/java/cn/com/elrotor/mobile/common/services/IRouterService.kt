/*
 * Declares routing: open the page a Router describes, or open a plain address, each with an
 * optional context.
 */
package cn.com.elrotor.mobile.common.services

import android.content.Context
import cn.com.elrotor.mobile.common.customview.Router

interface IRouterService {
    // 打开 router 对应的页面
    fun navigate(context: Context?, router: Router?)

    // 打开地址
    fun openUrl(context: Context?, url: String?)
}
