package cn.com.elrotor.mobile.xiangwen.complaint

import androidx.appcompat.app.AppCompatActivity

/**
 * 我要投诉：选择投诉类型，extra "complaint_type" 为来源页面的投诉类型
 */
class XiangWenComplaintTypeActivity : AppCompatActivity()
