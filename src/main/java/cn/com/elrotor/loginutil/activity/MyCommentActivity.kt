package cn.com.elrotor.loginutil.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 我的评论页
 */
class MyCommentActivity : AppCompatActivity()
