/*
 * The type list sits at data.data. Both levels default to empty values, while single entries and
 * their fields may be null.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean

import cn.com.elrotor.composebase.network.beans.VocBaseResponse

/**
 * 部门类型，部门办事页每类一页
 */
class DeptTypePackage : VocBaseResponse() {
    var data: Data = Data()

    class Data {
        var data: List<DataListBean?> = emptyList()
    }

    class DataListBean {
        var title: String? = null
        var type_id: String? = null
    }
}
