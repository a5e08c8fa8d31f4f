package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue

import androidx.appcompat.app.AppCompatActivity

/**
 * 栏目订阅（云平台客户端）
 */
class CloudDingyueActivity : AppCompatActivity()
