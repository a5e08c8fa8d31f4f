package cn.com.elrotor.mobile.xiangwen.latestfeedback

import androidx.appcompat.app.AppCompatActivity

/**
 * 最新反馈
 */
class LatestFeedbackActivity : AppCompatActivity()
