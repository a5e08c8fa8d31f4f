package cn.com.elrotor.mobile.xiangwen.home.views.banner

import cn.com.elrotor.mobile.xiangwen.api.XiangWenHomePackage

/**
 * 轮播图：每张有图片，点击打开 url
 */
class XiangwenBannerViewModel(val items: List<XiangWenHomePackage.Link>)
