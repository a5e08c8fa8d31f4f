package cn.com.elrotor.composebase.mvvm.model

/**
 * 分页加载的结果
 */
class PagingResult(
    // 本页没有数据
    val isEmpty: Boolean,
    // 本页是第一页（刷新）
    val isFirstPage: Boolean,
    // 还有下一页
    val hasNextPage: Boolean
)
