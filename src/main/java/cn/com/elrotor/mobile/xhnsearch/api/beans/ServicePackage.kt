/*
 * Response body for the recommended services request, adding a nullable list of service items.
 */
package cn.com.elrotor.mobile.xhnsearch.api.beans

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

class ServicePackage : VocBaseResponse() {
    var data: List<ServiceData>? = null
}
