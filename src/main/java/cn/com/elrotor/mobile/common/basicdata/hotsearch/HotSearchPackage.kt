/*
 * Response body whose data is the list of hot search words, possibly null.
 */
package cn.com.elrotor.mobile.common.basicdata.hotsearch

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class HotSearchPackage : VocBaseResponse() {
    var data: List<String>? = null
}
