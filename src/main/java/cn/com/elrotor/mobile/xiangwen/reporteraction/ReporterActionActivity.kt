package cn.com.elrotor.mobile.xiangwen.reporteraction

import androidx.appcompat.app.AppCompatActivity

/**
 * 记者行动
 */
class ReporterActionActivity : AppCompatActivity()
