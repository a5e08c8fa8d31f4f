/*
 * One editor pick: title and router come from BaseViewModel, and ypic holds the image.
 */
package cn.com.elrotor.mobile.common.commonview.editorview.recyclerview

import cn.com.elrotor.mobile.common.customview.BaseViewModel

/**
 * 一条主编推荐：图片 ypic、标题与 router
 */
class EditorBannerItemViewModel : BaseViewModel() {
    var ypic: String? = null
}
