package cn.com.elrotor.mobile.xhnsearch.search

import androidx.compose.runtime.Composable
import cn.com.elrotor.composebase.theme.Theme
import cn.com.elrotor.mobile.common.preferencefile.bean.OftenChannel

internal class FavoriteChannelsThemedContent(private val channels: List<OftenChannel>) {
    @Composable
    fun renderThemedFavoriteChannels() {
        // Theme wraps the items so the theme values they read are provided here rather than by
        // each caller.
        Theme {
            FavoriteChannelItemsContent(channels).renderFavoriteChannelItems()
        }
    }
}
