package cn.com.elrotor.mobile.common.rxbusevent

// 音频开始播放，正在播放的视频应暂停
class PausePlayVideoEvent
