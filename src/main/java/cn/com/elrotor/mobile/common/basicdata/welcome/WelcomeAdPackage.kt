/*
 * Response body whose data is the list of welcome ads, typed as the Welcome_ad table rows and
 * possibly null.
 */
package cn.com.elrotor.mobile.common.basicdata.welcome

import cn.com.elrotor.composebase.network.beans.VocBaseResponse
import cn.com.elrotor.mobile.common.db.tables.Welcome_ad

class WelcomeAdPackage : VocBaseResponse() {
    var data: List<Welcome_ad>? = null
}
