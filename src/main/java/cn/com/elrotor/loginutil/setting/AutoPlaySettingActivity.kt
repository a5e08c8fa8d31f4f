package cn.com.elrotor.loginutil.setting

import androidx.appcompat.app.AppCompatActivity

/**
 * 视频自动播放设置页
 */
class AutoPlaySettingActivity : AppCompatActivity()
