package cn.com.elrotor.mobile.xiangwen.complaint.list

import androidx.appcompat.app.AppCompatActivity

/**
 * 投诉列表
 */
class XiangWenComplaintListActivity : AppCompatActivity()
