/*
 * Wraps Coil's AsyncImage with a single choice of placeholder painter. A resource wins over the
 * flag. Otherwise showPlaceholder gives a flat color chosen by PICTURE_SIZE, and with neither set
 * there is no placeholder. The same painter also serves as the error image.
 */
package cn.com.elrotor.mobile.common.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import coil.request.ImageRequest

// 加载中的占位色，大图略深以便区分
private fun placeholderColor(size: PICTURE_SIZE) = when (size) {
    PICTURE_SIZE.SMALL -> Color(0xFFF2F2F2)
    PICTURE_SIZE.MIDDLE -> Color(0xFFEDEDED)
    PICTURE_SIZE.BIG -> Color(0xFFE6E6E6)
}

/**
 * 加载图片：model 为网络地址、本地资源 id 等；placeholderResource 为加载中与加载失败时显示的图片
 */
@Composable
fun VocAsyncImage(
    model: Any?,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    showPlaceholder: Boolean = false,
    pictureSize: PICTURE_SIZE = PICTURE_SIZE.MIDDLE,
    crossfade: Boolean = false,
    alpha: Float = 1f,
    placeholderResource: Int? = null
) {
    // Example: with placeholderResource null, showPlaceholder true and BIG, the BIG color shows
    // both while loading and on failure.
    val placeholder = placeholderResource?.let { painterResource(it) }
        ?: if (showPlaceholder) ColorPainter(placeholderColor(pictureSize)) else null
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current).data(model).crossfade(crossfade).build(),
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        contentScale = contentScale,
        alpha = alpha
    )
}
