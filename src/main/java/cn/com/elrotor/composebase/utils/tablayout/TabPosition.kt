package cn.com.elrotor.composebase.utils.tablayout

import androidx.compose.ui.unit.Dp

/**
 * XhnTabRow 中一个标签的位置
 */
class TabPosition(val left: Dp, val width: Dp)
