package cn.com.elrotor.mobile.common.rxbusevent

// 目击者 witnessId 新增了评论或回复
class WitnessAddCommentEvent(val witnessId: String)
