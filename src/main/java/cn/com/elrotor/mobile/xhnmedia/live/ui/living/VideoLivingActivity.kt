package cn.com.elrotor.mobile.xhnmedia.live.ui.living

import androidx.appcompat.app.AppCompatActivity

/**
 * 一个直播模块（extra "module_id"）的全部直播
 */
class VideoLivingActivity : AppCompatActivity()
