package cn.com.elrotor.mobile.xiangwen.complaint.city

import androidx.appcompat.app.AppCompatActivity

/**
 * 按市州查看投诉
 */
class XiangWenCityTypeActivity : AppCompatActivity()
