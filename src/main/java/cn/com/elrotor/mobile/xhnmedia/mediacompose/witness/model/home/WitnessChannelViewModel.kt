package cn.com.elrotor.mobile.xhnmedia.mediacompose.witness.model.home

/**
 * 目击者的一个分类；classID 为空时是全部
 */
class WitnessChannelViewModel(var classID: String? = null)
