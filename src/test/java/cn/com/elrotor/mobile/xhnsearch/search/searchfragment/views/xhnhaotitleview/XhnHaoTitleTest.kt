/*
 * Checks that XhnHaoTitle posts a JumpToXhnHaoEvent on RxBus only when its model has hasMore set.
 * A Receiver registered on the bus counts the events it gets. It is unregistered in finally, so a
 * failing assertion does not leave it subscribed for later tests.
 */
package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.com.elrotor.composebase.rxbus.RxBus
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class XhnHaoTitleTest {
    @get:Rule
    val rule = createComposeRule()

    class Receiver {
        var jumps = 0

        // Counts each event delivered to it. The assertions rely on RxBus calling this method for
        // every posted JumpToXhnHaoEvent.
        fun onJump(event: JumpToXhnHaoEvent) {
            jumps++
        }
    }

    @Test
    fun moreAndTheTitlePostTheJumpOnlyWhenThereIsMore() {
        val receiver = Receiver()
        RxBus.getInstance().register(receiver)
        try {
            rule.setContent {
                Column {
                    XhnHaoTitle(XhnHaoTitleComposableModel(hasMore = false))
                    XhnHaoTitle(XhnHaoTitleComposableModel(hasMore = true))
                }
            }
            // 没有更多时只有标题可点，点击不发事件
            val clickable = rule.onAllNodes(hasClickAction())
            clickable[0].performClick()
            assertEquals(0, receiver.jumps)
            rule.onNodeWithText("更多").performClick()
            clickable[1].performClick()
            assertEquals(2, receiver.jumps)
        } finally {
            RxBus.getInstance().unregister(receiver)
        }
    }
}
