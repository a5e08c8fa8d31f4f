/*
 * Shows one witness taken from the launching intent: the cover, title and author, plus a comment
 * button that opens the witness's comment list in an XPopup. The witness is read lazily from the
 * intent the first time content() needs it. When the list extra or the selected entry is missing,
 * the screen body stays empty.
 */
package cn.com.elrotor.mobile.xhnmedia.witness.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.modifierext.noAnimateClick
import cn.com.elrotor.composebase.mvvm.view.BaseComposeActivity
import cn.com.elrotor.mobile.common.beans.Witness
import cn.com.elrotor.mobile.common.views.VocAsyncImage
import cn.com.elrotor.mobile.xhnmedia.witness.detail.dialog.WitnessCommentListPopupView
import com.lxj.xpopup.XPopup

/**
 * 目击者详情：extra "videoList" 中第 "index" 条的封面、标题与作者，"评论"打开它的评论弹窗；
 * 另有列表的分类 "classId"、排序 "order" 和已加载的页数 "page"
 */
class WitnessDetailActivity : BaseComposeActivity() {
    /**
     * A missing or non-numeric index extra selects entry 0. An index beyond the list, or a missing
     * or non-list videoList extra, gives null.
     */
    private val witness: Witness? by lazy {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val list = intent.getSerializableExtra("videoList") as? ArrayList<Witness>
        // The index is read with getStringExtra, so an index stored as an Int reads as null and
        // falls back to 0.
        list?.getOrNull(intent.getStringExtra("index")?.toIntOrNull() ?: 0)
    }

    override fun getActionBarTitle() = "目击者"

    @Composable
    override fun content() {
        // A null witness returns before anything is drawn, so the screen shows only its action
        // bar.
        val witness = witness ?: return
        Column {
            VocAsyncImage(
                model = witness.picture,
                modifier = Modifier.fillMaxWidth().height(xDp(180)),
                contentScale = ContentScale.Crop
            )
            Text(text = witness.title.toString(), modifier = Modifier.padding(xDp(13)), color = Color(0xFF191F24), fontSize = sp(16))
            // A null username shows as empty text, while the title above is converted with
            // toString.
            Text(text = witness.username ?: "", modifier = Modifier.padding(horizontal = xDp(13)), color = Color(0xFF9EA4A9), fontSize = sp(12))
            Text(
                text = "评论",
                modifier = Modifier
                    .padding(xDp(13))
                    .background(Color(0xFFF5F5F5))
                    .padding(horizontal = xDp(13), vertical = xDp(6))
                    .noAnimateClick {
                        // Each tap builds a new popup for this witness's id, passing an empty
                        // string when the id is null.
                        XPopup.Builder(this@WitnessDetailActivity)
                            .asCustom(WitnessCommentListPopupView(this@WitnessDetailActivity, witness.id ?: ""))
                            .show()
                    },
                color = Color(0xFF505154),
                fontSize = sp(13)
            )
        }
    }
}
