/*
 * Shows a full-screen consent page over a background image until the user accepts the privacy
 * terms, then hands control back to the splash view model. The accepted flag is read from shared
 * preferences once and kept in a Compose state. While that state is false the page shows a
 * greeting, a scrollable notice whose document titles are styled, tagged, clickable spans, an
 * optional registration line and two buttons. Accepting runs the application's post-consent setup,
 * flips the state and persists the choice; the next composition takes the other branch, which
 * saves the flag again and tells the view model to continue.
 */
package cn.com.elrotor.mobile.wxhn.splash.tasks

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp

import cn.com.elrotor.composebase.ComposeBaseApplication
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.splashactivity.SplashViewModel
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools
import cn.com.elrotor.mobile.common.utils.roundedCorners
import com.evnedor.wxhn.activity.R

/**
 * Renders the consent page, or, once consent is recorded, persists it and calls
 * viewModel.agreedPrivacyPolicy(); declining calls viewModel.finishApp().
 */
@Composable
fun PrivacyAgreementComposable(viewModel: SplashViewModel) {
    // remember reads the preference only on first composition, so later writes to the preference
    // are not reread, and only this state decides which branch composes.
    val isPrivacyAgreement =
        remember { mutableStateOf(SharedPreferencesTools.readPreference("privacy_policy_pref_key_v2", false)) }
    // Setting isPrivacyAgreement.value to true from the accept button recomposes this function
    // into the else branch.
    if(!isPrivacyAgreement.value) {
        val scrollState = rememberScrollState()
        // The Box stacks its children, so the cropped image fills the screen and the Column is
        // drawn over it.
        Box(modifier = Modifier.fillMaxHeight().fillMaxWidth()) {
            Image(
                painter = painterResource(id = R.mipmap.bg_privacy_policy),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                contentScale = ContentScale.Crop,
            )

            // The Column holds the whole foreground in order: greeting, accent bar, notice text,
            // optional registration line, buttons and bottom spacing.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(horizontal = xDp(35))
            ) {
                // The greeting pairs a fixed prefix with the application_name string resource plus
                // a full-width exclamation mark, the name larger and bold.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.padding(top = xDp(70))
                ) {
                    Text(text = "欢迎使用", fontSize = sp(17))
                    // ComposeBaseApplication.instance is force-unwrapped here and in every later
                    // use, so the application object must be set before this composes.
                    Text(
                        text = "${ComposeBaseApplication.instance!!.getString(R.string.application_name)}！",
                        modifier = Modifier.padding(
                            start = xDp(9)
                        ),
                        fontSize = sp(19),
                        fontWeight = FontWeight.Bold,
                    )
                }
                Spacer(modifier = Modifier
                    .height(xDp(8))
                    .fillMaxWidth())
                // A short rounded bar with a fixed fill colour under the greeting.
                Box(
                    modifier = Modifier
                        .size(xDp(33), xDp(4))
                        .roundedCorners(5)
                        .background(Color(0xfff76c54))
                )
                Spacer(modifier = Modifier
                    .height(xDp(25))
                    .fillMaxWidth())
                // Both paragraphs name each of the two documents once, so every title occurs twice
                // in the string; the index searches below rely on that.
                val agreement = "为了更好的提供阅读新闻和发布信息等相关服务，我们将通过《隐私政策》和《用户协议》说明我们及第三方SDK如何收集、使用、存储个人信息以及对您个人信息的隐私保护措施。\n" +
                        "\n" +
                        "我们深知个人信息对您的重要性，我们将以最高标准遵守法律法规要求。如您同意《隐私政策》和《用户协议》，请点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。"
                // Each document title appears twice; the second search starts after the first match
                val userAgreementStart =
                    agreement.indexOf("《用户协议》")
                // Ranges are half-open, [start, end). The first paragraph has 《隐私政策》 at 27 to 33
                // and 《用户协议》 at 34 to 40, so the start is 34 and the end is 40.
                val userAgreementEnd =
                    userAgreementStart + "《用户协议》".length

                // Each title is six UTF-16 characters, the two brackets plus four, so a title
                // found at index p spans p until p + 6.
                val privacyPolicyStart =
                    agreement.indexOf("《隐私政策》")
                val privacyPolicyEnd =
                    privacyPolicyStart + "《隐私政策》".length

                // The search starts at the first end so it finds the copy in the second paragraph.
                // Without the fromIndex it would return 34 again and style the same span twice.
                val userAgreement2Start =
                    agreement.indexOf("《用户协议》", userAgreementEnd)
                val userAgreement2End =
                    userAgreement2Start + "《用户协议》".length

                // Searching from the first end skips the first copy, so the second index is always
                // greater than the first.
                val privacyPolicy2Start =
                    agreement.indexOf("《隐私政策》", privacyPolicyEnd)
                val privacyPolicy2End =
                    privacyPolicy2Start + "《隐私政策》".length

                // The second paragraph is the tail of the string, so its start index plus its own
                // length equals agreement.length and the base colour below covers the whole text.
                val endBufferLength = agreement.indexOf("我们深知个人信息对您的重要性，我们将以最高标准遵守法律法规要求。如您同意《隐私政策》和《用户协议》，请点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。") +
                        "我们深知个人信息对您的重要性，我们将以最高标准遵守法律法规要求。如您同意《隐私政策》和《用户协议》，请点击“同意”开始使用我们的产品和服务，我们将尽全力保护您的个人信息安全。".length

                // Builds the displayed text: one base colour over everything, then colour and
                // underline on the four title spans, then a string annotation on each title span
                // for the click handler to find.
                val styledContent = buildAnnotatedString {
                    append(agreement)
                    // This base span is added first; the title spans added after it carry their
                    // own colour, which replaces this one on those characters.
                    addStyle(
                        style = SpanStyle(
                            color = Color(
                                ComposeBaseApplication.instance!!.resources.getColor(R.color.privacy_policy_bottom_text_color)
                            )
                        ), start = 0, end = endBufferLength
                    )
                    // Each of the four title spans gets the same colour and underline; two go to
                    // the 《用户协议》 ranges and two to the 《隐私政策》 ranges.
                    addStyle(
                        style = SpanStyle(
                            color = Color(android.graphics.Color.parseColor("#e93324")),
                            textDecoration = TextDecoration.Underline
                        ), start = userAgreementStart, end = userAgreementEnd
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Color(android.graphics.Color.parseColor("#e93324")),
                            textDecoration = TextDecoration.Underline
                        ), start = userAgreement2Start, end = userAgreement2End
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Color(android.graphics.Color.parseColor("#e93324")),
                            textDecoration = TextDecoration.Underline
                        ),
                        start = privacyPolicyStart,
                        end = privacyPolicyEnd
                    )
                    addStyle(
                        style = SpanStyle(
                            color = Color(android.graphics.Color.parseColor("#e93324")),
                            textDecoration = TextDecoration.Underline
                        ), start = privacyPolicy2Start, end = privacyPolicy2End
                    )
                    // Both 《用户协议》 spans get the tag "yhxy" and both 《隐私政策》 spans get "yszc"; the
                    // click handler looks annotations up by these tags.
                    addStringAnnotation(
                        tag = "yhxy",
                        annotation = "https://developer.android.com/jetpack/compose",
                        start = userAgreementStart,
                        end = userAgreementEnd
                    )
                    addStringAnnotation(
                        tag = "yhxy",
                        annotation = "https://developer.android.com/jetpack/compose",
                        start = userAgreement2Start,
                        end = userAgreement2End
                    )
                    addStringAnnotation(
                        tag = "yszc",
                        annotation = "https://developer.android.com/jetpack/compose",
                        start = privacyPolicyStart,
                        end = privacyPolicyEnd
                    )
                    addStringAnnotation(
                        tag = "yszc",
                        annotation = "https://developer.android.com/jetpack/compose",
                        start = privacyPolicy2Start,
                        end = privacyPolicy2End
                    )
                }

                // The handler checks tags in this order, and the title spans never overlap, so a
                // tap matches at most one of them.
                val linkTags = listOf(
                    "yhxy", // the tag added to the user agreement links
                    "yszc" // the tag added to the privacy policy links
                )
                // onClick receives the character offset that was tapped; getStringAnnotations(tag,
                // offset, offset) returns the annotations that cover that offset, so taps outside
                // the four titles do nothing.
                ClickableText(
                    text = styledContent,
                    style = TextStyle(
                        fontSize = sp(13),
                        fontFamily = MaterialTheme.typography.body1.fontFamily,
                        lineHeight = sp(18)
                    ),
                    onClick = { offset ->
                        linkTags.forEach { tag ->
                            styledContent.getStringAnnotations(tag, offset, offset).firstOrNull()
                                ?.let { result ->
                                    if ("yhxy" == result.tag) {
                                        // The URL comes from resources, not from the annotation:
                                        // when isMainApp is true it is xhn_user_agreement_url;
                                        // otherwise it is xhncloud_user_agreement with the appid
                                        // string appended.
                                        val url =
                                            if (ComposeBaseApplication.isMainApp) ComposeBaseApplication.instance!!.resources.getString(
                                                R.string.xhn_user_agreement_url
                                            ) else "${ComposeBaseApplication.instance!!.resources.getString(R.string.xhncloud_user_agreement)}${
                                                ComposeBaseApplication.instance!!.resources.getString(
                                                    R.string.appid
                                                )
                                            }"
                                        // FLAG_ACTIVITY_NEW_TASK is required because the activity
                                        // is started from the application context rather than from
                                        // an Activity.
                                        val intent = Intent()
                                        intent.action = Intent.ACTION_VIEW
                                        intent.data = Uri.parse(url)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        ComposeBaseApplication.instance!!.startActivity(intent)
                                    } else {
                                        // Same choice for the "yszc" tag: xhn_privacy_policy when
                                        // isMainApp is true, else xhncloud_privacy_policy followed
                                        // by appid, opened in a new task as above.
                                        val url =
                                            if (ComposeBaseApplication.isMainApp) ComposeBaseApplication.instance!!.resources.getString(
                                                R.string.xhn_privacy_policy
                                            ) else "${ComposeBaseApplication.instance!!.resources.getString(R.string.xhncloud_privacy_policy)}${
                                                ComposeBaseApplication.instance!!.resources.getString(
                                                    R.string.appid
                                                )
                                            }"
                                        val intent = Intent()
                                        intent.action = Intent.ACTION_VIEW
                                        intent.data = Uri.parse(url)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        ComposeBaseApplication.instance!!.startActivity(intent)
                                    }
                                }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState),
                )

                // The registration line appears only when the ICP_NUM string resource is not
                // empty; it is centred under the notice.
                if (!ComposeBaseApplication.instance!!.resources.getString(R.string.ICP_NUM).isNullOrEmpty()) {
                    Text(
                        text = ComposeBaseApplication.instance!!.resources.getString(R.string.ICP_NUM),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Color.Black,
                        fontSize = sp(10),
                        textAlign = TextAlign.Center
                    )
                }

                Spacer(modifier = Modifier
                    .height(xDp(20))
                    .fillMaxWidth())
                // The buttons sit below the text, which has weight(1f) and verticalScroll, so the
                // text takes the leftover height and scrolls when it does not fit, keeping the
                // buttons on screen.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // Declining records nothing and calls viewModel.finishApp().
                    Button(
                        onClick = { viewModel.finishApp() },
                        modifier = Modifier
                            .padding(0.dp)
                            .width(xDp(100)),
                        shape = RoundedCornerShape(xDp(18)),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xffe8e8e8),
                            contentColor = Color(0xff666666)
                        ),
                    ) { Text(text = "不同意") }

                    Spacer(modifier = Modifier.width(xDp(35)))

                    // Order on accept: initAfterPrivacyAgreed runs first, then the state flip
                    // schedules recomposition into the else branch, then setPrivacyPolicyAgreed
                    // persists the choice.
                    Button(
                        onClick = {
                            ComposeBaseApplication.instance!!.initAfterPrivacyAgreed()
                            isPrivacyAgreement.value = true
                            SharedPreferencesTools.setPrivacyPolicyAgreed(true)
                        },
                        modifier = Modifier
                            .padding(0.dp)
                            .width(xDp(100)),
                        shape = RoundedCornerShape(xDp(18)),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(0xfff76149),
                            contentColor = Color.White
                        )
                    ) { Text(text = "同意") }
                }
                Spacer(modifier = Modifier
                    .height(xDp(40))
                    .fillMaxWidth())
            }
        }
    }else {
        // This branch runs whenever it is composed, both on first composition when the stored flag
        // was already true and after the accept button is pressed, writing the flag under the same
        // key that the remember block reads.
        SharedPreferencesTools.savePreference("privacy_policy_pref_key_v2", true)
        viewModel.agreedPrivacyPolicy()
    }
}
