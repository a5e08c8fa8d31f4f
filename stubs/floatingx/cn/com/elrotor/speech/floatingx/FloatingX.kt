// Stand-in for the app's relocated copy of FloatingX (io.github.petterpx:floatingx), which no
// registry serves here: one app-wide floating view, installed, shown and removed.
package cn.com.elrotor.speech.floatingx

import cn.com.elrotor.speech.floatingx.assist.helper.AppHelper
import cn.com.elrotor.speech.floatingx.impl.control.FxAppControlImpl

object FloatingX {
    private var control: FxAppControlImpl? = null

    @JvmStatic
    fun install(helper: AppHelper): FxAppControlImpl {
        control?.cancel()
        return FxAppControlImpl(helper).also { control = it }
    }

    @JvmStatic
    fun control(): FxAppControlImpl = checkNotNull(control) { "FloatingX.install() is not called" }

    @JvmStatic
    fun isInstalled() = control != null

    @JvmStatic
    fun uninstallAll() {
        control?.cancel()
        control = null
    }
}
