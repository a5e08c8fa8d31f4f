package cn.com.elrotor.mobile.xiangwen.complaintbrief

import androidx.appcompat.app.AppCompatActivity

/**
 * 投诉简报
 */
class ComplaintBriefActivity : AppCompatActivity()
