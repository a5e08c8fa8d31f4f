package cn.com.elrotor.loginutil.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * 我的收藏页
 */
class MyFavoriteActivity : AppCompatActivity()
