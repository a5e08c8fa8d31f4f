package cn.com.elrotor.loginutil.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 登录页
 */
class LoginActivity : AppCompatActivity()
