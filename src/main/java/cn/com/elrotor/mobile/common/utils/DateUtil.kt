/*
 * Turns second or millisecond timestamps and date strings into display text. Each SimpleDateFormat
 * uses Locale.CHINA and the device time zone. formatTime and getRemainingTime take now, which
 * defaults to the current time.
 */
package cn.com.elrotor.mobile.common.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间显示
 */
object DateUtil {
    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    /**
     * time 为秒级时间戳或 yyyy-MM-dd HH:mm:ss。一分钟内为"刚刚"，一小时内为"N分钟前"，一天内为"N小时前"，
     * 今年内为"MM-dd"，更早为"yyyy-MM-dd"；无法解析时原样返回
     */
    @JvmStatic
    fun formatTime(time: String?, now: Long = System.currentTimeMillis()): String {
        if (time.isNullOrEmpty()) return ""
        // A numeric string is read as seconds. Any other string is tried as yyyy-MM-dd HH:mm:ss; a
        // ParseException becomes null, and the input is then returned unchanged.
        val millis = time.toLongOrNull()?.times(1000)
            ?: runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time)?.time }.getOrNull()
            ?: return time
        // Example: 150000 ms elapsed gives 2分钟前 and 7200000 ms gives 2小时前. A future time gives a
        // negative value, which shows as 刚刚.
        val elapsed = now - millis
        return when {
            elapsed < MINUTE -> "刚刚"
            elapsed < HOUR -> "${elapsed / MINUTE}分钟前"
            elapsed < DAY -> "${elapsed / HOUR}小时前"
            // Past one day, the years of both times are compared as strings to choose between
            // MM-dd and yyyy-MM-dd.
            SimpleDateFormat("yyyy", Locale.CHINA).format(millis) == SimpleDateFormat("yyyy", Locale.CHINA).format(now) ->
                SimpleDateFormat("MM-dd", Locale.CHINA).format(millis)
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(millis)
        }
    }

    /**
     * The array starts at Sunday because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for
     * Saturday, so formatWeekDay subtracts 1 to index it.
     */
    private val WEEK_DAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    // 毫秒时间戳的月日，如 12月03日
    @JvmStatic
    fun formatDate(millis: Long): String = SimpleDateFormat("MM月dd日", Locale.CHINA).format(millis)

    // 毫秒时间戳是星期几
    @JvmStatic
    fun formatWeekDay(millis: Long): String =
        WEEK_DAYS[Calendar.getInstance().apply { timeInMillis = millis }.get(Calendar.DAY_OF_WEEK) - 1]

    // yyyy-MM-dd HH:mm:ss 的时分，如 08:30；无法解析时原样返回
    @JvmStatic
    fun getDateToHorString(time: String?): String =
        parse(time, "yyyy-MM-dd HH:mm:ss")?.let { SimpleDateFormat("HH:mm", Locale.CHINA).format(it) } ?: time ?: ""

    // yyyy-MM-dd 的月日；无法解析时原样返回
    @JvmStatic
    fun getMonAndDay(date: String?): String = parse(date, "yyyy-MM-dd")?.let { formatDate(it) } ?: date ?: ""

    // yyyy-MM-dd 是星期几；无法解析时为空
    @JvmStatic
    fun getWeekToXingQi(date: String?): String = parse(date, "yyyy-MM-dd")?.let { formatWeekDay(it) } ?: ""

    /**
     * Shared by the three string helpers; runCatching turns a ParseException into null.
     */
    private fun parse(time: String?, pattern: String): Long? =
        if (time.isNullOrEmpty()) null else runCatching { SimpleDateFormat(pattern, Locale.CHINA).parse(time)?.time }.getOrNull()
    // 年-月-日，如 2026-12-02
    @JvmStatic
    fun getYyyyMMdd(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)

    // 距秒级时间戳 time 还有多久，如 3天5小时、2小时10分钟、8分钟
    @JvmStatic
    fun getRemainingTime(time: Long, now: Long = System.currentTimeMillis()): String {
        // Seconds become milliseconds, and a past time is clamped to 0, which shows as 0分钟.
        // Example: 90000000 ms left is one day plus 3600000 ms, so 1天1小时.
        val left = (time * 1000 - now).coerceAtLeast(0)
        return when {
            left >= DAY -> "${left / DAY}天${left % DAY / HOUR}小时"
            left >= HOUR -> "${left / HOUR}小时${left % HOUR / MINUTE}分钟"
            else -> "${left / MINUTE}分钟"
        }
    }
}
