/*
 * Carries a status code along with the message; NETWORK_ERROR (-1) marks failures that have no
 * response code.
 */
package cn.com.elrotor.composebase.mvvm.model

/**
 * 请求失败：网络错误或接口返回的错误
 */
class ResponseThrowable(val code: Int, override val message: String?, cause: Throwable? = null) :
    Exception(message, cause) {
    companion object {
        // 网络或解析错误，没有接口的状态码
        const val NETWORK_ERROR = -1
    }
}
