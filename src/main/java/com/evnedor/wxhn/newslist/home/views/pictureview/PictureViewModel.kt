/*
 * Model for a full-width picture. router starts as an empty Router, so it is never null, while
 * imageUrl may be null.
 */
package com.evnedor.wxhn.newslist.home.views.pictureview

import cn.com.elrotor.composebase.mvvm.composablemodel.BaseComposableModel
import cn.com.elrotor.mobile.common.customview.Router

/**
 * 通栏图片
 */
class PictureViewModel : BaseComposableModel() {
    var router: Router = Router()
    var imageUrl: String? = null
}
