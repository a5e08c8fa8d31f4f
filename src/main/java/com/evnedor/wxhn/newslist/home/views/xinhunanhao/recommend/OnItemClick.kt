/*
 * Opens one recommended account's home page through the IXinHuNanHaoService implementation,
 * sending an empty string for any id, name or avatar that is null.
 */
package com.evnedor.wxhn.newslist.home.views.xinhunanhao.recommend

import cn.com.elrotor.composebase.autoservice.VocServiceLoader
import cn.com.elrotor.mobile.common.services.IXinHuNanHaoService

// 打开号的主页
fun onItemClick(item: XinHuNanHaoRecommendItemViewModel) {
    VocServiceLoader.load(IXinHuNanHaoService::class.java).openHomePage(item.id ?: "", item.name ?: "", item.avatar ?: "")
}
