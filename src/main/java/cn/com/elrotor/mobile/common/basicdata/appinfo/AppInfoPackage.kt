/*
 * Response envelope whose data holds the AppInfo; data may be null.
 */
package cn.com.elrotor.mobile.common.basicdata.appinfo

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class AppInfoPackage : VocBaseResponse() {
    var data: AppInfo? = null
}
