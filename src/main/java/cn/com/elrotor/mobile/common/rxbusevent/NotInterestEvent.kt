package cn.com.elrotor.mobile.common.rxbusevent

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel

// 用户对列表中的一条不感兴趣
class NotInterestEvent(val model: BaseComposableModel)
