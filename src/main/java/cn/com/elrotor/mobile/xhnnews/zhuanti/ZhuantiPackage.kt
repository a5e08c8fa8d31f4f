/*
 * Response bean whose data holds the fetched topic, or null.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.Zhuanti

class ZhuantiPackage : VocBaseResponse() {
    var data: Zhuanti? = null
}
