/*
 * Each constant's value holds the type string, and the name can differ from it, as in
 * LEADER_RELATED_NEWS_AND_ZHUANGTI_TAG_NEWS_LIST.
 */
package cn.com.elrotor.mobile.common.services.newslist

/**
 * 栏目类型（栏目接口中的 type）
 */
enum class NewsListStringType(val value: String) {
    TOUTIAO("toutiao"),
    TUIJIAN("tuijian"),
    XIANGYING("xiangying"),
    SCHEME("scheme"),
    LEADER_RELATED_NEWS_AND_ZHUANGTI_TAG_NEWS_LIST("leader_related_news"),
    READ_HISTORY("read_history"),
    MY_FAVORITE("my_favorite")
}
