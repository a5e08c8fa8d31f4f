package cn.com.elrotor.mobile.xhnsearch.search.searchfragment.views.xhnhaotitleview

import androidx.compose.runtime.Composable

internal class ComposableSingletonsXhnHaoTitleComposableKt1 {
    /**
     * The lambda lives in a companion object, so every caller shares one instance.
     */
    companion object {
        // Composable content that renders a single title item
        val instance: @Composable (XhnHaoTitleComposableModel) -> Unit = { item ->
            XhnHaoTitle(item)
        }
    }
}
