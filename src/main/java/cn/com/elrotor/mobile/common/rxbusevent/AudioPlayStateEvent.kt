package cn.com.elrotor.mobile.common.rxbusevent

// 音频播放状态：0 停止、1 播放、2 暂停
class AudioPlayStateEvent(val state: Int)
