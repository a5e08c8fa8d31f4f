package cn.com.elrotor.mobile.common.rxbusevent

// 视听选中了深色的视频页（isDark 为 true）或其他页
class VideoDarkItemSelectedEvent(val isDark: Boolean)
