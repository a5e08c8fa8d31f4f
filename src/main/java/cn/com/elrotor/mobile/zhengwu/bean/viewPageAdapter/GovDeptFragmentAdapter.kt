/*
 * Builds one GovDeptListFragment per department type and passes that type's type_id in its
 * arguments under TYPE_ID. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page
 * resumed.
 */
package cn.com.elrotor.mobile.zhengwu.bean.viewPageAdapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.core.os.bundleOf
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptTypePackage
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment.GovDeptListFragment

/**
 * 部门办事页的各页：每个部门类型一页，标题为类型名。第三个参数的用途不在本工程中，未使用
 */
class GovDeptFragmentAdapter(
    fm: FragmentManager,
    private val list: ArrayList<DeptTypePackage.DataListBean?>,
    @Suppress("UNUSED_PARAMETER") flag: Boolean
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount() = list.size

    override fun getItem(position: Int): Fragment = GovDeptListFragment().apply {
        // A null list entry puts a null TYPE_ID into the bundle, which GovDeptListFragment reads
        // back as an empty string.
        arguments = bundleOf(GovDeptListFragment.TYPE_ID to list[position]?.type_id)
    }

    override fun getPageTitle(position: Int): CharSequence = list[position]?.title ?: ""
}
