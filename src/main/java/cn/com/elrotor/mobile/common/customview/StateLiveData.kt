/*
 * MutableLiveData that also mirrors its value in Compose state.
 */
package cn.com.elrotor.mobile.common.customview

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData

/**
 * 读取 value 的 Compose 界面在值变化时会重组的 LiveData
 */
class StateLiveData<T>(initial: T) : MutableLiveData<T>(initial) {
    private val state = mutableStateOf(initial)

    /**
     * Reads come from the Compose state, so a composable that reads value is tracked.
     */
    override fun getValue(): T = state.value

    override fun setValue(value: T) {
        state.value = value
        // The super call still notifies LiveData observers, so this must run on the main thread
        // like any LiveData setValue.
        super.setValue(value)
    }
}
