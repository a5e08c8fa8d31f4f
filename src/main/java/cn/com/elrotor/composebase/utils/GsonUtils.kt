/*
 * Converts objects to and from JSON text through one shared Gson instance, exposed as static
 * methods for Java callers.
 */
package cn.com.elrotor.composebase.utils

import com.google.gson.Gson

object GsonUtils {
    private val gson = Gson()

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = gson.fromJson(json, cls)
}
