package cn.com.elrotor.loginutil.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 用户资料页
 */
class UserManagementActivity : AppCompatActivity()
