/*
 * Response envelope whose data holds the AppConfig; data may be null.
 */
package cn.com.elrotor.mobile.common.basicdata.appconfig

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class AppConfigPackage : VocBaseResponse() {
    var data: AppConfig? = null
}
