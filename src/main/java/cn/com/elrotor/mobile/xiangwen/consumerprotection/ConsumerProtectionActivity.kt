package cn.com.elrotor.mobile.xiangwen.consumerprotection

import androidx.appcompat.app.AppCompatActivity

/**
 * 消费维权
 */
class ConsumerProtectionActivity : AppCompatActivity()
