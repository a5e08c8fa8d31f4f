/*
 * Hosts a Tencent X5 web view inside Compose and caches its native root view per configuration and
 * url, so returning to a screen reuses a page that has already loaded. The root view is built or
 * fetched inside remember. A status callback then turns page events into Compose state (tips
 * status, progress, pull-refresh flag) and into the caller's VocX5WebViewState. The result is
 * drawn under a Tips loading and error wrapper, in a layout chosen by refresh type. Commands flow
 * the other way, as counters and values in the state object that LaunchedEffects pick up; on
 * activity destroy the view is destroyed and removed from the cache.
 */
package cn.com.elrotor.mobile.common.x5webview

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import androidx.core.app.ComponentActivity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import cn.com.elrotor.composebase.composables.BackPressHandler
import cn.com.elrotor.composebase.composables.LifecycleEventListener
import cn.com.elrotor.composebase.composables.VisibilityComposable
import cn.com.elrotor.composebase.mvvm.composablemodel.ViewStatus
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.composebase.swiperefreshlayout.SwipeRefreshLayout
import cn.com.elrotor.composebase.tips.Tips
import cn.com.elrotor.mobile.common.x5webview.utils.VocX5WebViewStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.smtt.sdk.WebView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Carries the web view with its url and title; the composable below hands one to RxBus.postSticky.
 */
open class RxBusObject(val webView: VocX5WebView, val rxUrl: String?, val rxTitle: String)

/**
 * Process-wide map of root views keyed by configuration string plus url. A value is either the
 * VocX5WebView itself or a SmartRefreshLayout wrapping it, and an entry is removed here only on
 * the owning activity's ON_DESTROY.
 */
private val webViewCache = hashMapOf<String, View>()
/**
 * Returns the map itself, not a copy, so callers can read or remove entries directly.
 */
fun getWebViewCache() = webViewCache

/**
 * The status callback is set again on every recomposition, so it always captures the latest
 * lambdas and state objects, while the view itself changes only when cacheKey does.
 */
@Composable
fun X5WebViewComposable(
    url: String? = null,
    html: String? = null,
    refreshType: X5WebViewRefreshType = X5WebViewRefreshType.COMPOSE_PULL_TO_REFRESH,
    title: String = "",
    showProgress: Boolean = false,
    state: VocX5WebViewState = rememberVocX5WebViewState(),
    onPageStarted: ((webView: WebView) -> Unit)? = null,
    onPageFinished: ((url: String?) -> Unit)? = null,
    onReceivedError: ((error: String?) -> Unit)? = null,
    onProgress: ((progress: Int) -> Unit)? = null,
    shouldOverride: ((webView: WebView, url: String) -> Boolean)? = null,
    handleBackPress: Boolean = false,
    enableNestedScroll: Boolean = true,
    showLoading: Boolean = true,
    useNativeBack: Boolean = false,
    onScroll: ((height: Float) -> Unit)? = null,
    group: ViewGroup? = null,
    content: @Composable (() -> Unit)? = null
) {
    // True while a Compose pull-to-refresh reload runs; onPageFinished clears it.
    val pullRefreshing = remember { mutableStateOf(false) }

    // Starts as LOADING when showLoading is set, so Tips shows its loader until onPageFinished or
    // onReceivedError changes the status.
    val tipsState = remember {
        mutableStateOf(
            if (showLoading)
                ViewStatus.LOADING
            else
                ViewStatus.SHOW_CONTENT
        )
    }
    val tipsMessage = remember { mutableStateOf("") }

    // Last progress from the web view, 0 to 100; the bar disappears once it reaches 100.
    val progressState = remember {
        mutableIntStateOf(
            0
        )
    }
    // Embedding the Configuration's string means a rotation, locale or theme change gives a new
    // key and a fresh web view. With url null the key ends in "_null", so html-only instances
    // under one configuration share a cache entry.
    val cacheKey = "${LocalConfiguration.current}_$url"
    val context = LocalContext.current

    // Runs only when cacheKey changes and yields the root view that AndroidView will host.
    val view = remember(cacheKey) {
        //缓存中已经存在
        if (webViewCache.containsKey(cacheKey)) {
            //直接刷新加载状态
            tipsState.value = ViewStatus.SHOW_CONTENT
            //手动触发页面加载完成回调
            GlobalScope.launch(Dispatchers.Main) {
                // A cached page has already finished loading, so the web view sends no new
                // onPageFinished; this replays it on the main thread after 300 ms.
                delay(300)
                onPageFinished?.invoke(url)
            }
            // 复用前先从原来的父布局上取下
            return@remember webViewCache[cacheKey]!!.also { (it.parent as? ViewGroup)?.removeView(it) }
        }
        //将当前webView放到缓存中
        val webView =
            VocX5WebView(context, null, useNativeBack, group)
        // Applied only when the view is first built; a cached view keeps the nested-scroll setting
        // it was created with.
        webView.setIsSupportedNestedScroll(enableNestedScroll)
        // url takes precedence over html; with neither, the view starts blank.
        if (url != null) {
            webView.loadUrl(url)
        } else if (html != null) {
            // Relative links in the html resolve against the app's assets folder.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)
        }
        // Only this mode wraps the web view; setEnableRefresh(false) turns off the pull gesture,
        // so the reload listener runs only if a refresh is started some other way.
        if (refreshType == X5WebViewRefreshType.SMART_REFRESH_LAYOUT) {
            val smartRefreshLayout = SmartRefreshLayout(context)
            smartRefreshLayout.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            smartRefreshLayout.setEnableRefresh(false)
            smartRefreshLayout.setOnRefreshListener {
                webView.reload()
            }
            smartRefreshLayout.addView(webView)
            webViewCache[cacheKey] = smartRefreshLayout
        } else {
            webViewCache[cacheKey] = webView
        }
        webViewCache[cacheKey]!!
    }
    // In SmartRefreshLayout mode the web view is child 0, because it is the only view added to the
    // layout above.
    val vocX5WebView =
        if (view is SmartRefreshLayout) view.getChildAt(0) as VocX5WebView else view as VocX5WebView
    //设置x5WebView状态回调
    vocX5WebView.setVocX5WebViewStatus(object : VocX5WebViewStatus {
        override fun onPageStarted(view: WebView) {
            onPageStarted?.invoke(view)
            // canGoBack is refreshed at both page start and page finish, so the back handler sees
            // the current history.
            state.updateCanGoBack(view.canGoBack())
        }

        override fun onContentHeight(height: Float) {
            onScroll?.invoke(height)
        }

        override fun onPageFinished(url: String?) {
            state.updateCanGoBack(vocX5WebView.canGoBack())
            pullRefreshing.value = false
            tipsState.value = ViewStatus.SHOW_CONTENT
            onPageFinished?.invoke(url)
            // Passes the document height to vmobile.resize; this depends on the loaded page
            // defining a vmobile object.
            vocX5WebView.loadUrl("javascript:vmobile.resize(document.documentElement.offsetHeight)")
            // Here view is the remembered root view, so the SmartRefreshLayout indicator stops
            // after the page loads.
            if (view is SmartRefreshLayout) {
                view.finishRefresh()
            }
        }

        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            // Without a caller handler this returns false, letting the web view load the url
            // itself.
            return shouldOverride?.invoke(webView, url) ?: false
        }

        override fun onReceivedError(err: String?) {
            tipsMessage.value = err ?: ""
            onReceivedError?.invoke(err)
            tipsMessage.value = err ?: ""
            // Tips then shows the error with tipsMessage, and its retry action reloads the web
            // view.
            tipsState.value = ViewStatus.REFRESH_ERROR
            if (view is SmartRefreshLayout) {
                view.finishRefresh()
            }
        }

        override fun onProgressChanged(progress: Int) {
            onProgress?.invoke(progress)
            progressState.intValue = progress
        }

        override fun onReceivedTitle(title: String?) {
            // A null title is stored as an empty string.
            state.updateTitle(title ?: "")
        }
    })
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        content?.invoke()
        // zIndex -100 draws the progress bar and page below sibling composables in the Column,
        // such as content.
        Box(modifier = Modifier.zIndex(-100f)) {
            // Example: progress 45 fills the bar to 0.45; at 100 the bar is removed.
            if (progressState.intValue < 100 && showProgress) {
                LinearProgressIndicator(
                    progress = progressState.intValue / 100f,
                    modifier = Modifier.fillMaxWidth().height(2.dp),
                    color = Color.Blue
                )
            }
            Tips(tipsState, { vocX5WebView.reload() }, { tipsMessage.value }) {
                when (refreshType) {
                    // NONE and SMART_REFRESH_LAYOUT both host the root view directly; in SMART
                    // mode that root is the SmartRefreshLayout.
                    X5WebViewRefreshType.NONE -> {
                        AndroidView(modifier = Modifier
                            .zIndex(-1f)
                            .fillMaxSize(), factory = {
                            view
                        })
                    }

                    X5WebViewRefreshType.COMPOSE_PULL_TO_REFRESH -> {
                        // indicator = {} hides the swipe indicator; pullRefreshing set in
                        // onRefresh is cleared by onPageFinished.
                        SwipeRefreshLayout(
                            isRefreshing = pullRefreshing.value,
                            onRefresh = {
                                pullRefreshing.value = true
                                vocX5WebView.reload()
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            indicator = {}
                        ) {
                            // Inside verticalScroll the AndroidView is measured with unbounded
                            // height, and the Box gives the pull gesture a scrollable surface.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                            ) {
                                AndroidView(
                                    factory = { view },
                                    modifier = Modifier
                                )
                            }
                        }
                    }

                    X5WebViewRefreshType.SMART_REFRESH_LAYOUT -> {
                        AndroidView(modifier = Modifier
                            .zIndex(-1f)
                            .fillMaxSize(), factory = {
                            view
                        })
                    }

                    else -> {}
                }
            }
        }
    }
    // The cast throws unless the composable is hosted in an androidx.core ComponentActivity.
    val activity = LocalContext.current as ComponentActivity

    LifecycleEventListener(activity) { event ->
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                // Destroying the view and dropping its entry means a recreated activity builds a
                // fresh web view instead of reusing a destroyed one.
                vocX5WebView.destroy()
                webViewCache.remove(cacheKey)
            }
            else -> {}
        }
    }

    //接受外部控制
    LaunchedEffect(state.goBackCount.intValue) {
        // Each counter increment restarts the effect. The initial value 0 is skipped, so nothing
        // happens on first composition.
        if (state.goBackCount.intValue > 0) vocX5WebView.goBack()
    }
    LaunchedEffect(state.reloadCount.intValue) {
        if (state.reloadCount.intValue > 0) vocX5WebView.reload()
    }
    LaunchedEffect(state.script.value) {
        // Also runs on first composition, with whatever script the state already holds.
        vocX5WebView.runScript(state.script.value)
    }
    LaunchedEffect(state.url.value) {
        // An empty url is ignored, so the initial state triggers no extra load.
        if (state.url.value.isNotEmpty()) vocX5WebView.loadUrl(state.url.value)
    }
    if (handleBackPress) {
        //接受系统返回
        BackPressHandler(onBack = {
            if (state.canGoBack.value) {
                // When state.canGoBack is false, back press closes the activity. This needs the
                // context to be an Activity.
                state.goBack()
            } else {
                (context as Activity).finish()
            }
        })
    }
    //传递指定的webView/url/title
    val rxBusObject = RxBusObject(vocX5WebView, url, title)
    // Keyed on the lifecycle owner, so the event is posted once per owner rather than on every
    // recomposition.
    DisposableEffect(LocalLifecycleOwner.current) {
        RxBus.getInstance().postSticky(rxBusObject)
        onDispose {}
    }
    // When hidden, status, message and refresh flag reset, so on return the page shows instead of
    // a stale loader or error.
    VisibilityComposable(composableInvisibleAction = {
        tipsState.value = ViewStatus.SHOW_CONTENT
        tipsMessage.value = ""
        pullRefreshing.value = false
    })
}
