package cn.com.elrotor.mobile.common.services

import android.content.Context
import cn.com.elrotor.mobile.common.customview.Router

interface IRouterService {
    // 打开 router 指向的页面
    fun route(context: Context?, router: Router?)

    // 打开地址
    fun open(context: Context?, url: String?)
}
