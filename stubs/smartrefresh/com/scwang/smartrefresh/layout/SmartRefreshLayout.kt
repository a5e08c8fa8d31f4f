package com.scwang.smartrefresh.layout

import android.content.Context

/**
 * Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.SmartRefreshLayout), which
 * no registry serves: the served v2 layout under the v1 name. setEnableRefresh,
 * setOnRefreshListener and finishRefresh are v2's.
 */
open class SmartRefreshLayout(context: Context) : com.scwang.smart.refresh.layout.SmartRefreshLayout(context)
