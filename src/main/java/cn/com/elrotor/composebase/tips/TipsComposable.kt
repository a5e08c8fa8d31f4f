/*
 * Draws one of several screens for a list-style page, picked by the current value of a shared
 * ViewStatus: a grey skeleton or a looping Lottie animation while loading, an image with a refresh
 * button when empty, a full-screen error with refresh and restart buttons when refreshing fails,
 * and the caller's content otherwise. Tips reads viewStatus.value during composition, so whoever
 * writes that state decides which branch is drawn on the next recomposition. The refresh lambda
 * runs only from button clicks. The NO_MORE_DATA and LOAD_MORE_FAILED branches keep the content on
 * screen and add a one-shot toast on top of it.
 */
package cn.com.elrotor.composebase.tips

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.R
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.splashactivity.utils.DelayComposable

/**
 * reverseLayout only changes the vertical arrangement of the built-in empty and error lists: Top
 * when true, Center when false. A non-null emptyContent replaces the whole default empty screen,
 * including its refresh button. errorMessage is called only by the LOAD_MORE_FAILED toast.
 */
@Composable
fun Tips(
    viewStatus: MutableState<ViewStatus>,
    refresh: () -> Unit,
    errorMessage: () -> String,
    //显示什么项的骨架图
    showSkeleton: Boolean =false,
    reverseLayout : Boolean = false,
    emptyContent : (@Composable () -> Unit)?= null,
    content : @Composable () -> Unit
) {
    // The context is captured during composition so the restart button's click handler can use it
    // later, outside composition.
    val context = LocalContext.current
    // Any status without a branch here falls through to the empty else and draws nothing at all.
    when(viewStatus.value){
        ViewStatus.LOADING -> {//尚未加载过
            if(showSkeleton){
                // 骨架屏占位
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The skeleton is a 180-high banner block followed by 10 rows that are each
                    // 100 high, so it asks for 1180 xDp units of height in a Column that does not
                    // scroll; requiredHeight keeps each block at that size whatever constraints
                    // the parent passes down.
                    Spacer(modifier = Modifier.requiredHeight(xDp(180)).fillMaxWidth().background(Color(0xFFF2F2F2)))
                    // Each row imitates one list item: a text column on the left and a 96 by 73
                    // picture block on the right.
                    repeat(10) {
                        Row(
                            modifier = Modifier
                                .requiredHeight(xDp(100))
                                .fillMaxWidth()
                                .padding(horizontal = xDp(13), vertical = 0.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the text column the width left over after the row's
                            // 13 of padding on each side, the 10 gap and the 96 picture block,
                            // i.e. the row width minus 132.
                            Column(
                                modifier = Modifier.requiredHeight(xDp(73)).weight(1f),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // The two title bars are separated by a 5 gap, and the second is
                                // only half as wide as the first, so the pair looks like text that
                                // wraps.
                                Spacer(modifier = Modifier.fillMaxWidth().requiredHeight(xDp(16)).background(Color(0xFFF2F2F2)))
                                Spacer(modifier = Modifier.fillMaxWidth().requiredHeight(xDp(5)))
                                Spacer(modifier = Modifier.fillMaxWidth(0.5f).requiredHeight(xDp(16)).background(Color(0xFFF2F2F2)))
                                // The fixed heights 16 + 5 + 16 + 21 add up to 58, so the
                                // fillMaxSize row below gets the remaining 15 of the 73-high
                                // column for its 12-high blocks.
                                Spacer(modifier = Modifier.fillMaxWidth().requiredHeight(xDp(21)))
                                Row(
                                    modifier = Modifier.fillMaxSize(),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The meta line is made of three grey blocks 40, 20 and 30
                                    // wide with 5 gaps between them, 100 wide in all.
                                    Spacer(modifier = Modifier.requiredWidth(xDp(40)).requiredHeight(xDp(12)).background(Color(0xFFF2F2F2)))
                                    Spacer(modifier = Modifier.requiredWidth(xDp(5)).requiredHeight(xDp(12)))
                                    Spacer(modifier = Modifier.requiredWidth(xDp(20)).requiredHeight(xDp(12)).background(Color(0xFFF2F2F2)))
                                    Spacer(modifier = Modifier.requiredWidth(xDp(5)).requiredHeight(xDp(12)))
                                    Spacer(modifier = Modifier.requiredWidth(xDp(30)).requiredHeight(xDp(12)).background(Color(0xFFF2F2F2)))
                                }
                            }
                            Spacer(modifier = Modifier.requiredWidth(xDp(10)).requiredHeight(xDp(73)))
                            Spacer(modifier = Modifier.requiredWidth(xDp(96)).requiredHeight(xDp(73)).background(Color(0xFFF2F2F2)))
                        }
                    }
                }
            }else{
                Column(
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both values are property delegates; the animation plays the asset file,
                    // loads its images from the images folder, and repeats without end for as long
                    // as the loading state lasts.
                    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("xhn_loading.json"), imageAssetsFolder = "images")
                    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
                    LottieAnimation(
                        composition,
                        progress
                    )
                }
            }

        }
        ViewStatus.EMPTY -> {
            // Only when the caller passes no emptyContent is the default empty screen below used.
            if(emptyContent == null){
                // The nested scroll interop connection lets this Compose list take part in nested
                // scrolling with a View-based scrolling parent.
                LazyColumn(modifier= Modifier
                    .nestedScroll(rememberNestedScrollInteropConnection())
                    .fillMaxSize(),
                    verticalArrangement = if(reverseLayout) Arrangement.Top else Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally){
                    // The image and the button sit in a single item, so they are laid out and
                    // scroll together as one unit.
                    item {
                        Image(painter = painterResource(id = R.mipmap.tips_no_data), contentDescription ="", modifier = Modifier.height(xDp(210)).width(xDp(210)),
                            contentScale = ContentScale.FillBounds
                        )
                        // Unlike the error-screen buttons, this one has no size modifier and uses
                        // plain dp values, with a 3.dp red border.
                        Button(onClick = {
                            refresh()
                        }, shape = RoundedCornerShape(23.dp),
                            border = BorderStroke(3.dp, Color.Red), // 边线色
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color.White, contentColor = Color.Red),
                            content = {
                                Text(text = "刷新数据", fontSize = 14.sp)
                            })
                    }
                }
            }else{
                emptyContent()
            }

        }
        ViewStatus.SHOW_CONTENT -> {
            DelayComposable {
                content()
            }
        }
        // LaunchedEffect keyed on Unit runs once each time this branch enters composition; if the
        // status changes away and comes back, the toast is shown again.
        ViewStatus.NO_MORE_DATA -> {
            DelayComposable {
                content()
            }
            // The toast is shown once with the application instance, not the composition's
            // context, while the content stays visible.
            LaunchedEffect(Unit) { Toast.makeText(ComposeBaseApplication.instance,"没有更多了",Toast.LENGTH_LONG).show() }
        }
        // In this state the caller's content is not drawn at all; the whole area is replaced by
        // the error screen.
        ViewStatus.REFRESH_ERROR -> {//刷新失败,大界面
            LazyColumn(modifier= Modifier
                .nestedScroll(rememberNestedScrollInteropConnection())
                .fillMaxSize(),
                verticalArrangement = if(reverseLayout) Arrangement.Top else Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally){
                item {
                    Image(painter = painterResource(id = R.mipmap.tips_no_network), contentDescription ="", modifier = Modifier.height(
                        xDp(210)).width(xDp(210)),
                        contentScale = ContentScale.FillBounds
                    )
                    // Both error buttons are fixed at 90 by 30 and share the same shape and style,
                    // differing only in color, label and action.
                    Button(onClick = {
                        refresh()
                    },
                        modifier = Modifier.requiredWidth(xDp(90)).requiredHeight(xDp(30)),
                        shape = RoundedCornerShape(xDp(23)),
                        border = BorderStroke(xDp(1), Color.Red), // 边线色
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White, contentColor = Color.Red),
                        content = { Text(text = "刷新数据", fontSize = 14.sp) }
                    )
                    // This spacer puts a 10 gap between the refresh button and the restart button.
                    Spacer(modifier = Modifier.requiredHeight(xDp(10)).requiredWidth(xDp(10)))
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity, and in that case the click does nothing.
                    Button(onClick = {
                        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                        if (intent != null) {
                            // Assigning flags replaces any flags the intent already had. NEW_TASK
                            // lets startActivity work even when the context is not an Activity, and
                            // CLEAR_TASK makes the app's running task start again from the launcher.
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            context.startActivity(intent)
                        }
                    },
                        modifier = Modifier.requiredWidth(xDp(90)).requiredHeight(xDp(30)),
                        shape = RoundedCornerShape(xDp(23)),
                        border = BorderStroke(xDp(1), Color.Gray), // 边线色
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.White, contentColor = Color.Gray),
                        content = { Text(text = "重启应用", fontSize = 14.sp) }
                    )
                }
            }

        }
        // As in NO_MORE_DATA, the existing content stays visible and the failure is reported only
        // by the toast.
        ViewStatus.LOAD_MORE_FAILED -> {//加载更多失败
            DelayComposable {
                content()
            }
            // errorMessage() is read inside the effect when it starts, so the toast shows the
            // message as it was at that moment; a later change in the message is shown only if the
            // status leaves this branch and comes back.
            LaunchedEffect(Unit) { Toast.makeText(ComposeBaseApplication.instance,errorMessage(),Toast.LENGTH_LONG).show() }
        }
        else -> {
        }

    }
}
