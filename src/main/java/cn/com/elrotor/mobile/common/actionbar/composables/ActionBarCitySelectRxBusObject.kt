/*
 * Copies the city name from a city change event into the bar's params, where the cityName state
 * updates its readers.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import cn.com.elrotor.mobile.common.actionbar.ActionBarParams

/**
 * 城市切换栏在 RxBus 上的接收者：收到城市变更时更新栏内的城市名
 */
class ActionBarCitySelectRxBusObject(private val params: ActionBarParams) {
    class CityChangedEvent(val cityName: String)

    fun onCityChanged(event: CityChangedEvent) {
        params.cityName.value = event.cityName
    }
}
