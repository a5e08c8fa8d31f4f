/*
 * Shows the departments of one type as a Compose list inside a fragment. onCreateView first starts
 * the request for the TYPE_ID in its arguments, then returns a ComposeView whose LazyColumn reads
 * depts. When the request succeeds, writing depts redraws the list; until then the list is empty.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.zhengwu.api.GovDeptApi
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.GovDeptListPackage

/**
 * 一类部门的列表（部门办事页的一页），arguments 中 TYPE_ID 为部门类型
 */
class GovDeptListFragment : Fragment() {
    /**
     * Compose state, so assigning a new list from the network callback recomposes the LazyColumn.
     */
    private val depts = mutableStateOf<List<GovDeptListPackage.Dept>>(emptyList())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if no arguments were set, and a missing TYPE_ID sends an empty
        // type_id. A new request starts every time the view is created.
        GovDeptApi.getDepts(
            requireArguments().getString(TYPE_ID) ?: "",
            BaseObserver(null, object : MvvmNetworkObserver<GovDeptListPackage> {
                override fun onSuccess(t: GovDeptListPackage, isFromCache: Boolean) {
                    // A null data list clears the rows instead of keeping the previous ones.
                    depts.value = t.data ?: emptyList()
                }

                override fun onFailure(e: ResponseThrowable) {
                }
            })
        )
        return ComposeView(inflater.context).apply {
            setContent {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Each department is a text row followed by a divider; a null name shows as an
                    // empty row.
                    items(depts.value) {
                        Text(
                            text = it.name ?: "",
                            modifier = Modifier.fillMaxWidth().padding(horizontal = xDp(13), vertical = xDp(14)),
                            color = Color(0xFF222222),
                            fontSize = sp(15)
                        )
                        Divider(color = Color(0xFFEEEEEE))
                    }
                }
            }
        }
    }

    companion object {
        const val TYPE_ID = "type_id"
    }
}
