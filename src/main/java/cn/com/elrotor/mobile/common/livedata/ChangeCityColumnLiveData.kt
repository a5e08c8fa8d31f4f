/*
 * App-wide LiveData of the selected city, starting as an empty string.
 */
package cn.com.elrotor.mobile.common.livedata

import androidx.lifecycle.MutableLiveData

/**
 * 当前选择的城市（地方栏目），切换城市时更新
 */
object ChangeCityColumnLiveData : MutableLiveData<String>("") {
    @JvmStatic
    fun getCurrentCity(): String? = value
}
