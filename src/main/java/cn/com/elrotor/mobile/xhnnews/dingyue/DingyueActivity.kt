package cn.com.elrotor.mobile.xhnnews.dingyue

import androidx.appcompat.app.AppCompatActivity

/**
 * 栏目订阅
 */
class DingyueActivity : AppCompatActivity()
