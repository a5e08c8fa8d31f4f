package cn.com.elrotor.loginutil.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 我的报料页
 */
class MyReportActivity : AppCompatActivity()
