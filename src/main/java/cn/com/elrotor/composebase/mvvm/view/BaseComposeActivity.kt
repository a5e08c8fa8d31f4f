/*
 * Builds a base screen that shows a themed Compose layout with a back-button title bar above
 * content that each subclass supplies, and passes activity results on to registered listeners.
 * onCreate runs beforeContent before setContent, then wraps composableContent in Theme.
 * composableContent stacks actionBar over content inside ImmerseComposable. Listeners collect in a
 * list that onActivityResult walks in insertion order.
 */
package cn.com.elrotor.composebase.mvvm.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.composables.ImmerseComposable
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.theme.Theme

abstract class BaseComposeActivity : AppCompatActivity(), ResultActivity {
    /**
     * Nothing here removes entries, so a listener added twice is called twice for every later
     * result.
     */
    val activityResultListeners = ArrayList<ReturnActivityListener>()

    override fun addActivityResultListener(listener: ReturnActivityListener?) {
        // The !! throws on a null listener, so nulls never enter the list.
        activityResultListeners.add(listener!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every listener gets every result whatever the requestCode, so each must filter on its
        // own.
        activityResultListeners.forEach {
            it.onResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate and before setContent, so state set by an override is
        // ready before the first composition.
        beforeContent()
        setContent {
            Theme() {
                composableContent()
            }
        }
    }


    // 在设置内容之前需要做的额外操作
    open fun beforeContent() {
    }

    /**
     * The default empty title leaves the bar showing only the back icon.
     */
    open fun getActionBarTitle() = ""

    @Composable
    open fun composableContent() {
        ImmerseComposable {
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                actionBar()
                content()
            }
        }
    }

    @Composable
    open fun actionBar() {
        // The Row and the Text overlap in this Box. The icon covers 0–23 from the Box's start, and
        // the title's 28 padding leaves a 5 gap; the same padding on the right keeps the title
        // centred.
        Box(modifier = Modifier
            .height(xDp(41))
            .padding(start = xDp(13), end = xDp(13)), contentAlignment = Alignment.CenterStart) {
            Row(modifier = Modifier
                .height(xDp(41))
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // Tapping the icon finishes the activity.
                Image(
                    painter = painterResource(R.mipmap.icon_back),
                    contentDescription = "back_btn",
                    modifier = Modifier
                        .height(xDp(23))
                        .width(xDp(23))
                        .align(Alignment.CenterVertically)
                        .clickable { finish() },
                    contentScale = ContentScale.Fit
                )
            }
            // Long titles stay on one line and end with an ellipsis.
            Text(
                text = getActionBarTitle(),
                modifier = Modifier.fillMaxWidth().padding(horizontal = xDp(28)),
                color = Color.Black,
                fontSize = sp(15),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    @Composable
    abstract fun content()
}
