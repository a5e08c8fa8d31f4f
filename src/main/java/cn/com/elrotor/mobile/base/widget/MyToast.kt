package cn.com.elrotor.mobile.base.widget

import android.widget.Toast
import cn.com.elrotor.composebase.ComposeBaseApplication

object MyToast {
    // 短时提示
    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(ComposeBaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
}
