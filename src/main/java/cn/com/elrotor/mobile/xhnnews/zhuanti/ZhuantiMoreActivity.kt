package cn.com.elrotor.mobile.xhnnews.zhuanti

import androidx.appcompat.app.AppCompatActivity

/**
 * 专题一个标签下的全部新闻，extra 为 title、id（标签）、zhuanti_id、from
 */
class ZhuantiMoreActivity : AppCompatActivity()
