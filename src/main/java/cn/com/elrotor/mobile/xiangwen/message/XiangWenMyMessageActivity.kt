package cn.com.elrotor.mobile.xiangwen.message

import androidx.appcompat.app.AppCompatActivity

/**
 * 我的消息
 */
class XiangWenMyMessageActivity : AppCompatActivity()
