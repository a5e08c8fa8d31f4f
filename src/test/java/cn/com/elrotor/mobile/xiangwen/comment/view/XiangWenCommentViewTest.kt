/*
 * Checks that XiangWenCommentView.setDataToView copies a XiangWenCommentViewModel's user name,
 * content and time into its binding's text views. It also checks that the head image still has a
 * drawable when the model gives no avatar address. The view is attached with setContentView before
 * the data is set, and every check runs inside onActivity on the main thread.
 */
package cn.com.elrotor.mobile.xiangwen.comment.view

import androidx.activity.ComponentActivity
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.mobile.common.basicdata.comment.XiangWenCommentViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class XiangWenCommentViewTest {
    @Test
    fun theBoundCommentShowsInItsLayout() {
        ActivityScenario.launch(ComponentActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val view = XiangWenCommentView(activity)
                activity.setContentView(view)
                view.setDataToView(XiangWenCommentViewModel().apply {
                    userName = "张三"
                    content = "已经处理好了"
                    time = "2026-12-01 10:00"
                })
                // dataBinding exposes the same views that setDataToView filled, so their text is
                // what the user sees.
                val binding = view.dataBinding
                assertEquals("张三", binding.tvName.text.toString())
                assertEquals("已经处理好了", binding.tvContent.text.toString())
                assertEquals("2026-12-01 10:00", binding.tvTime.text.toString())
                // 没有头像地址时为默认头像
                assertNotNull(binding.ivHead.drawable)
            }
        }
    }
}
