/*
 * A base for response beans; stateCode and oldStateCode stay 0, and message null, unless they are
 * set.
 */
package cn.com.elrotor.composebase.network.beans

/**
 * 接口返回的公共部分，stateCode 为 200 表示成功
 */
open class VocBaseResponse {
    var stateCode: Int = 0
    var oldStateCode: Int = 0
    var message: String? = null

    companion object {
        const val SUCCESS = 200
    }
}
