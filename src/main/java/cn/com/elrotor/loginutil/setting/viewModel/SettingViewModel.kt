/*
 * Holds the settings screen values as Compose state. The three text values change only through the
 * update methods, and each write recomposes their readers. The two switch flags are plain fields,
 * so changing them triggers no recomposition.
 */
package cn.com.elrotor.loginutil.setting.viewModel

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

/**
 * 设置页的数据：播报员、版本、缓存大小，以及两个开关的状态
 */
class SettingViewModel : ViewModel() {
    var speakerName by mutableStateOf("")
        private set
    var versionName by mutableStateOf("")
        private set
    var cacheSize by mutableStateOf("")
        private set
    var pushEnabled = true
    var autoUpdateEnabled = true

    fun updateSpeakerName(name: String) {
        speakerName = name
    }

    fun updateVersionName(name: String) {
        versionName = name
    }

    fun updateCacheSize(size: String) {
        cacheSize = size
    }
}
