package com.evnedor.wxhn.newslist.home.views.defaultmodule

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

/**
 * 本版本不能显示的卡片，提示升级
 */
class DefaultModuleComposableModel : BaseComposableModel()
