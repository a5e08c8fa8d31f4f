/*
 * Builds the shared footer row of a news-list item and the item's title text in Compose. The
 * footer reads a CommonBottomViewModel field by field, and each field decides whether its piece is
 * drawn. Left to right, the pieces are the account avatar and name, ad label, source, time, read
 * count, comment count and tag. A weighted spacer then pushes the witness badge, the "more" link
 * and the not-interested button to the right end. The title reads a BaseViewModel and the shared
 * font-size coefficient, so it resizes when that coefficient changes. Clicks go back to the view
 * models through onTitleClick and setCount.
 */
package com.evnedor.wxhn.newslist.home.views.newsnormal

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.xScale
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.mobile.common.customview.BaseViewModel
import cn.com.elrotor.mobile.common.customview.CommonBottomViewModel
import cn.com.elrotor.mobile.common.utils.DateUtil
import cn.com.elrotor.mobile.common.utils.FontSizeUtil
import coil.compose.AsyncImage
import com.evnedor.wxhn.newslist.R

/****
 * 新闻列表条目底部通用部分
 * */
@Composable
fun NewsCommonBottomComposable(
    showActionBarPlaceholder: Boolean,
    viewModel: CommonBottomViewModel,
    originalBaseViewModel: () -> BaseViewModel,
) {
    // All footer pieces sit in this one Row, inset by 13 scaled dp on each side.
    Column(Modifier.padding(horizontal = xDp(13))) {
        Row {
            // When the caller asks for it, a fixed 107 scaled dp gap is reserved at the row's
            // start before any content.
            if (showActionBarPlaceholder) {
                Spacer(Modifier.width(xDp(107)))
            }
            // The avatar and name are built only when isTitleClickable is true. The source text
            // further down appears only when accountName is empty, so a non-empty accountName with
            // a non-clickable title shows neither the name nor the source.
            if (viewModel.isTitleClickable()) {
                Row(modifier = Modifier
                    .clickable {
                        viewModel.onTitleClick()
                    },
                    verticalAlignment = Alignment.CenterVertically) {
                    //号主左侧图标
                    if (!TextUtils.isEmpty(viewModel.avatarUrl)) {
                        // The avatar is 15 scaled dp, and RoundedCornerShape(100) uses 100 percent
                        // corners, which turns the square into a circle.
                        AsyncImage(model = viewModel.avatarUrl,
                            contentDescription = null,
                            modifier = Modifier.size(xDp(15)).clip(RoundedCornerShape(100)) ,
                            contentScale = ContentScale.Fit)
                        Spacer(Modifier.width(xDp(3)))
                    }
                    //号主xxx
                    if (!TextUtils.isEmpty(viewModel.accountName)) {
                        // The !! is backed by the isEmpty check above, because TextUtils.isEmpty
                        // also returns true for null.
                        Text(viewModel.accountName!!,
                            modifier = Modifier
                                .wrapContentHeight()
                                .wrapContentSize(),
                            fontSize = sp(10),
                            color = Color(0xFFB7B7B7),
                            textAlign = TextAlign.Center)
                        Spacer(Modifier.width(xDp(2)))
                        //号主右侧图标
                        Image(
                            painter = painterResource(id = R.drawable.ic_xhnhao_right),
                            contentDescription = null,
                            modifier = Modifier.size(xDp(4), xDp(6))
                        )
                        Spacer(Modifier.width(xDp(5)))
                    }
                }
            }

            // The Box takes its size from the label text. The background image uses
            // matchParentSize with FillBounds, so it stretches to the text instead of sizing the
            // box. It comes first, so the text is drawn over it.
            if (!viewModel.adLabel.isNullOrEmpty()) {
                Box(
                    Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .padding(xDp(5), xDp(2), xDp(2), xDp(3))
                        .align(Alignment.CenterVertically)
                ) {
                    // The drawable id is passed to the image loader as its model here, instead of
                    // a URL.
                    AsyncImage(
                        model = R.drawable.ad_background,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null
                    )
                    Text(
                        text = viewModel.adLabel!!,
                        modifier = Modifier.padding(xDp(1)),
                        color = Color(0xFFB7B7B7),
                        fontSize = sp(8),
                    )
                }
                Spacer(Modifier.width(xDp(5)))
            }

            // The source is shown only when there is no account name, so the two never appear
            // together. A null source still renders an empty text that keeps its 5 scaled dp end
            // padding.
            if (TextUtils.isEmpty(viewModel.accountName)) {
                Text(
                    text = viewModel.source ?: "",
                    modifier = Modifier
                        .padding(end = xDp(5))
                        .align(Alignment.CenterVertically),
                    fontSize = sp(10),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = Color(0xFFB7B7B7)
                )
            }

            // 为空时改用 DateUtil 格式化的时间
            var pushTime = viewModel.showTime
            // showTime wins when it is non-empty. If both showTime and the formatted publishTime
            // are empty, no time text is drawn at all.
            if (TextUtils.isEmpty(pushTime)) {
                pushTime = DateUtil.formatTime(viewModel.publishTime)
            }
            if (!TextUtils.isEmpty(pushTime)) {
                Text(
                    text = pushTime!!,
                    modifier = Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically),
                    fontSize = sp(10),
                    maxLines = 1,
                    color = Color(0xFFB7B7B7)
                )
            }
            // readCount.value is forced with !!, so showReadIcon must return true only when that
            // value is set, or composition throws.
            if (viewModel.showReadIcon()) {
                // 阅读图标 && 人数
                Image(
                    painter = painterResource(id = R.mipmap.icon_item_read),
                    contentDescription = null,
                    modifier = Modifier
                        .size(xDp(11))
                        .padding(start = xDp(5))
                        .align(Alignment.CenterVertically)
                )
                Text(
                    text = viewModel.readCount.value!!,
                    modifier = Modifier
                        .padding(start = xDp(2), end = xDp(5))
                        .align(Alignment.CenterVertically),
                    fontSize = sp(10),
                    color = Color(0xFFB7B7B7)
                )
            }

            // The comment count is hidden when it is empty or exactly "0", compared ignoring case.
            // Any other string is shown, for example "12" becomes "12评论", and "00" would still
            // appear.
            if (!TextUtils.isEmpty(viewModel.commentCount) && !"0".equals(
                    viewModel.commentCount, true
                )
            ) {
                Text(
                    modifier = Modifier
                        .padding(start = xDp(7), end = xDp(2))
                        .align(Alignment.CenterVertically),
                    text = viewModel.commentCount + "评论",
                    fontSize = sp(10),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = Color(0xFFB7B7B7),
                )
            }

            // The tag gets a 5 scaled dp gap before it and is drawn as white text over the tag_bg
            // image, which is stretched to the text's size.
            if (!viewModel.tag.isNullOrEmpty()) {
                Spacer(Modifier.width(xDp(5)))
                Box(
                    Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically)
                ) {
                    AsyncImage(
                        model = R.drawable.tag_bg,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null
                    )
                    Text(
                        viewModel.tag!!,
                        modifier = Modifier.padding(horizontal = xDp(2)), color
                        = Color.White,
                        fontSize = sp(10)
                    )
                }
            }
            // With fill set to true, this spacer takes all remaining width, so everything after it
            // (witness, more, not-interested) is pushed to the right end.
            Spacer(modifier = Modifier.weight(1F, true))
            // The witness badge text comes from a string resource and sits over the editor_switch
            // image, which is stretched to the text's padded size.
            if (viewModel.isWitness) {
                Box(
                    Modifier
                        .wrapContentWidth()
                        .wrapContentHeight()
                        .align(Alignment.CenterVertically)
                ) {
                    AsyncImage(
                        model = R.drawable.editor_switch,
                        modifier = Modifier.matchParentSize(),
                        contentScale = ContentScale.FillBounds,
                        contentDescription = null
                    )
                    Text(
                        text = stringResource(id = R.string.witness_string),
                        modifier = Modifier.padding(horizontal = xDp(10), vertical = xDp(2)),
                        color = Color.White,
                        fontSize = sp(10),
                    )
                }
            }

            // The link appears only for a positive moreCount. Tapping it calls setCount with null,
            // and its text comes from getMoreText.
            if (viewModel.moreCount > 0) {
                Row(Modifier
                    .align(Alignment.CenterVertically)
                    .clickable {
                        viewModel.setCount(null)
                    }) {
                    Text(
                        text = viewModel.getMoreText(),
                        modifier = Modifier
                            .padding(xDp(10), xDp(2), xDp(2), xDp(2))
                            .align(Alignment.CenterVertically),
                        color = Color(0xFFC77423),
                        fontSize = sp(10),
                    )
                    Image(
                        painter = painterResource(id = R.mipmap.list_more),
                        contentDescription = null,
                        modifier = Modifier
                            .size(xDp(6))
                            .align(Alignment.CenterVertically)
                    )
                }
            }

            // originalBaseViewModel is a lambda, so it is invoked only when this button is
            // composed. The 19 scaled dp size with 4 of padding on every side leaves 11 for the
            // icon content.
            if (viewModel.showNotInterest) {
                NewsNotInterestComposable(
                        Modifier
                            .align(Alignment.CenterVertically)
                            .size(xDp(19))
                            .padding(xDp(4)),
                        viewModel,
                        originalBaseViewModel()
                    )
            }
        }
    }
}

/**
 * Draws a news title whose size follows the user font-size setting, and grays it once read. Which
 * layout modifier it gets depends on the first non-null scope argument, checked in the order row,
 * column, box. If all three are null, nothing is drawn. The scope arguments only select a branch,
 * except rowScope, which also supplies weight. composeTitle and, when applyReadColor is true,
 * isRead().value must be non-null, because both are forced with !!.
 */
@Composable
fun NewsCommonTitleComposable(
    viewModel: BaseViewModel,
    baseSize: Int = 15,
    maxLines: Int = 3,
    defaultColor: Color = Color(0xFF222222),
    modifier: Modifier = Modifier,
    rowScope: RowScope? = null,
    columnScope: ColumnScope? = null,
    boxScope: BoxScope? = null,
    fontWeight: FontWeight = FontWeight.Medium,
    minLines: Int = 1,
    applyReadColor: Boolean = true//是否要将已读颜色应用
) {
    // observeAsState subscribes this composable, so a coefficient change recomposes the title. The
    // !! requires the LiveData to already hold a value on first composition.
    val fontSizeCoefficient = FontSizeUtil.fontSizeCoefficient.observeAsState().value!!
    // The coefficient is converted out of the xScale unit, and toInt then truncates toward zero.
    // For example, with xScale 1.5, a coefficient of 3 gives 2, and a coefficient of 2 gives 1.33,
    // which becomes 1.
    val fontSizePixels = fontSizeCoefficient.toFloat()/xScale
    val fontSizeScale = fontSizePixels.toInt()
    // With baseSize 15 and a scale step of 2, titleFontSize is 17 and titleLineHeight is 24. The
    // line height always stays 7 above the font size.
    val titleFontSize = baseSize + fontSizeScale
    val titleLineHeight = baseSize + 7 +fontSizeScale
    // The branches are tried in the order row, column, box, so if several scopes are passed, only
    // the first non-null one counts.
    when {
        // Inside a Row, the title takes all remaining width through weight(1F, true) instead of
        // fillMaxWidth.
        rowScope != null -> {
            rowScope.run {
                Text(
                    viewModel.composeTitle!!,
                    modifier = modifier
                        .wrapContentHeight()
                        .weight(1F, true),
                    color = when {
                        // Gray is used when applyReadColor is on, the item is read and is not a
                        // history entry.
                        applyReadColor && viewModel.isRead().value!! && !viewModel.isHistory -> Color.Gray
                        else -> defaultColor
                    },
                    fontSize = sp(titleFontSize),
                    fontWeight = fontWeight,
                    lineHeight = sp(titleLineHeight),
                    overflow = TextOverflow.Clip,
                    maxLines = maxLines,
                    minLines = minLines,
                    inlineContent = viewModel.composeTagInlineTextContent
                        ?: mapOf(),
                )
            }
        }
        // This branch and the box branch are identical: both fill the parent's width. The scope
        // value itself is never used.
        columnScope != null -> {
            Text(
                viewModel.composeTitle!!,
                modifier = modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                color = when {
                    // Because && short-circuits, isRead().value is read only when applyReadColor
                    // is true. Turning that flag off avoids the !! on an unset read state.
                    applyReadColor && viewModel.isRead().value!! && viewModel.isHistory == false -> Color.Gray
                    else -> defaultColor
                },
                fontSize = sp(titleFontSize),
                fontWeight = fontWeight,
                lineHeight = sp(titleLineHeight),
                overflow = TextOverflow.Clip,
                maxLines = maxLines,
                minLines = minLines,
                inlineContent = viewModel.composeTagInlineTextContent
                    ?: mapOf(),
            )
        }
        // This branch matches the column branch exactly, and the same read-color rule applies.
        boxScope != null -> {
            Text(
                viewModel.composeTitle!!,
                modifier = modifier
                    .wrapContentHeight()
                    .fillMaxWidth(),
                color = when {
                    applyReadColor && viewModel.isRead().value!! && viewModel.isHistory == false -> Color.Gray
                    else -> defaultColor
                },
                fontSize = sp(titleFontSize),
                fontWeight = fontWeight,
                lineHeight = sp(titleLineHeight),
                overflow = TextOverflow.Clip,
                maxLines = maxLines,
                minLines = minLines,
                inlineContent = viewModel.composeTagInlineTextContent
                    ?: mapOf(),
            )
        }
    }
}
