/*
 * Departments arrive as a nullable list of names; GovDeptListFragment treats a null list as empty.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 一类部门的列表
 */
class GovDeptListPackage : VocBaseResponse() {
    var data: List<Dept>? = null

    class Dept {
        var name: String? = null
    }
}
