/*
 * Shows department service categories as tabs over a ViewPager, one page per department type
 * fetched from GovDeptApi. onCreateView inflates the binding and runs init, which reads the title
 * argument, builds the action bar, prepares the pager and adapter over the shared deptList, and
 * then issues the request. deptTypeCallback fills deptList and only after that attaches the
 * adapter and tabs, or it shows the empty or error state instead. When the pager comes to rest on
 * a page, that page's title and type_id are reported to Monitor.
 */
package cn.com.elrotor.mobile.zhengwu.zhengwu_main.fragment

import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import cn.com.elrotor.composebase.mvvm.model.MvvmNetworkObserver
import cn.com.elrotor.composebase.mvvm.model.ResponseThrowable
import cn.com.elrotor.mobile.base.fragment.BaseFragment
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams
import cn.com.elrotor.mobile.common.actionbar.views.ActionBar
import cn.com.elrotor.mobile.network.observerv2.BaseObserver
import cn.com.elrotor.mobile.wxhn.statistical.Monitor
import cn.com.elrotor.mobile.zhengwu.R
import cn.com.elrotor.mobile.zhengwu.api.GovDeptApi
import cn.com.elrotor.mobile.zhengwu.bean.viewPageAdapter.GovDeptFragmentAdapter
import cn.com.elrotor.mobile.zhengwu.databinding.ActivityGovDeptBinding
import cn.com.elrotor.mobile.zhengwu.zhengwu_main.bean.DeptTypePackage

/**
 * 部门办事
 */
class MainGovDeptFragmentV2 : BaseFragment(), View.OnClickListener {
    private lateinit var viewBinding: ActivityGovDeptBinding

    var actionBar: ActionBar? = null
    private lateinit var mAdapter: GovDeptFragmentAdapter
    /**
     * Empty until initTipsView reads the argument; setupActionBar shows "单位" while it is still
     * empty, for example when the fragment has no arguments at all.
     */
    private var title = ""

    /**
     * Filled in place by deptTypeCallback; this same list object is handed to
     * GovDeptFragmentAdapter in setupPager, and its size decides the error and tracking branches.
     */
    private var deptList: ArrayList<DeptTypePackage.DataListBean?> = ArrayList()

    private fun initTipsView() {
        if (arguments != null) {
            // A missing or null "title" entry falls back to "单位" here, so title stays empty only
            // when arguments itself is null.
            title = requireArguments().getString("title") ?: "单位"
        }
        // The lambda given to initTips reissues the department-type request, so the tips view can
        // trigger a reload.
        initTips(viewBinding.tipsContainer) {
            requestDeptTypes()
        }
    }

    private fun setupActionBar() {
        val actionBarParams = ActionBarParams()
        //使用common中已有的ActionBar配置
        actionBarParams.layoutArrayResId = R.array.action_bar_config_for_other_tabs
        actionBarParams.title.value = if (title.isEmpty()) "单位" else title
        if (resources.getBoolean(R.bool.is_show_other_topbar_bg)) {
            actionBarParams.backgroundResId = R.drawable.other_topbar_bg
        }
        //隐藏底部分割线
        viewBinding.divider.visibility = View.GONE
        actionBar = ActionBar(context, actionBarParams)

        // Index 0 places the action bar before any child already in the container.
        viewBinding.actionBarContainer.addView(actionBar, 0)
    }

    private fun setupPager() {
        viewBinding.tabLayout.setCustomTabView(R.layout.dept_custom_tab_layout, R.id.custom_tab_title)
        // The adapter is built over the still-empty deptList but is not set on the pager here;
        // bindPagerAdapter sets it only after data has arrived.
        mAdapter = GovDeptFragmentAdapter(childFragmentManager, deptList, false)

        viewBinding.viewPager
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    // This runs on every scroll callback, not only on selection: only a page at
                    // rest (offset 0) is tracked, not the pages passed on the way. The size checks
                    // skip tracking while the list is still empty or shorter than the reported
                    // position.
                    if (deptList.size > 0) {
                        //单位切换
                        if (deptList.size > position && positionOffset == 0f) {
                            Monitor.getInstance().onEvent(
                                "gov_org_type",
                                Monitor.buildParams(
                                    Pair("title", deptList[position]?.title),
                                    Pair("gov_type", deptList[position]?.type_id)
                                )
                            )
                        }

                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    private fun bindPagerAdapter() {
        viewBinding.viewPager.adapter = mAdapter
        // Linked after the adapter is assigned; each successful load runs both steps again.
        viewBinding.tabLayout.setViewPager(viewBinding.viewPager)
    }

    private val deptTypeCallback: MvvmNetworkObserver<DeptTypePackage> =
        object : MvvmNetworkObserver<DeptTypePackage> {
            override fun onSuccess(data: DeptTypePackage, isFromCache: Boolean) {
                // The list is read from data.data.data. A non-empty result replaces deptList's
                // contents rather than appending to them, so a repeated load does not duplicate
                // tabs. An empty result shows the empty state and leaves deptList as it was.
                data.data.let {
                    it.data.apply {
                        if (size > 0) {
                            deptList.clear()
                            deptList.addAll(it.data)
                            bindPagerAdapter()
                        } else {
                            showEmpty()
                        }
                    }
                }
                // Runs for both the filled and the empty result.
                hideLoading()
            }

            override fun onFailure(e: ResponseThrowable) {
                // The first argument is true only when nothing has been loaded yet; a failure
                // after an earlier success passes false and leaves the existing tabs in place.
                showError(
                    deptList.size <= 0,
                    e.message
                )
                hideLoading()
            }
        }

    private fun requestDeptTypes() {
        GovDeptApi.getDeptTypes(BaseObserver(null, deptTypeCallback))
    }

    private fun init() {
        // Order matters: initTipsView sets title, which setupActionBar reads, and setupPager
        // creates mAdapter, which the response callback later binds.
        initTipsView()
        setupActionBar()
        setupPager()
        requestDeptTypes()
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            else -> {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = ActivityGovDeptBinding.inflate(inflater, container, false)
        // init needs viewBinding, so it runs right after the binding is assigned. The binding is
        // inflated with attachToParent false and its root is returned as the fragment's view.
        init()
        return viewBinding.root
    }
}
