/*
 * Draws a city-switching action bar: a clickable group with a location icon, the current city name
 * and an arrow, then an optional county media label. Every visual choice reads state held in
 * params: selectedTab makes the city name bold at 0 and the county label bold at 1.
 * showCountyMedia both picks the arrow icon and decides whether the county label exists. Clicks on
 * either part go to the matching params callback. While the composable is in composition, an event
 * object built from params stays registered with RxBus, and it is unregistered when the composable
 * is disposed.
 */
package cn.com.elrotor.mobile.common.actionbar.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import cn.com.elrotor.composebase.dimen.xDp
import cn.com.elrotor.composebase.dimen.sp
import cn.com.elrotor.composebase.rxbus.RxBus
import cn.com.elrotor.mobile.common.R
import cn.com.elrotor.mobile.common.actionbar.ActionBarParams

/**
 * 城市切换 ActionBar
 */
@Composable
fun ActionBarCitySelect(params: ActionBarParams) {
    // IntrinsicSize.Min makes the outer row only as tall as its tallest child needs.
    Row(
        modifier = Modifier
            .height(IntrinsicSize.Min),
        horizontalArrangement = Arrangement.Start
    ) {
        // Only this inner group triggers onCityClick, so the county label keeps a separate click
        // target.
        Row(
            modifier = Modifier.clickable(onClick = { params.onCityClick() }),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.local_location_grey),
                contentDescription = null,
                modifier = Modifier
                    .width(xDp(11))
                    .height(xDp(9))
            )
            Spacer(modifier = Modifier.width(xDp(3)))
            // The name is cut to one line with an ellipsis. For example, selectedTab 1 draws it at
            // normal weight.
            Text (
                text = params.cityName.value,
                modifier = Modifier.padding(start=xDp(0)),
                color = Color.Black,
                fontSize = sp(15),
                fontWeight = if(params.selectedTab.intValue==0){
                    FontWeight.Bold
                }else{
                    FontWeight.Normal
                },
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(modifier = Modifier.width(xDp(3)))
            // Points down when showCountyMedia is true and up when it is false.
            Image(
                painter = painterResource(
                    id = if (params.showCountyMedia.value) {
                        R.drawable.local_arrow_down
                    }else{
                        R.drawable.local_arrow_up
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .width(xDp(6))
                    .height(xDp(4))
            )
        }
        // When the flag is false the label is not composed at all, so the row holds only the city
        // group.
        if (params.showCountyMedia.value) {
            Text (
                text = "县级融媒",
                modifier = Modifier
                    .padding(start=xDp(22))
                    .clickable(onClick = { params.onCountyMediaClick() }),
                color = Color(0xFF515154),
                fontSize = sp(15),
                fontWeight = if(params.selectedTab.intValue==1){
                    FontWeight.Bold
                }else{
                    FontWeight.Normal
                }
            )
        }
    }

    val owner = LocalLifecycleOwner.current
    // This object is rebuilt on every recomposition.
    val rxBusObject = ActionBarCitySelectRxBusObject(params = params)
    // Keyed on the lifecycle owner, so the effect reruns only when the owner changes. onDispose
    // unregisters the same instance that this run registered.
    DisposableEffect(owner) {
        RxBus.getInstance().register(rxBusObject)
        onDispose {
            RxBus.getInstance().unregister(rxBusObject)
        }
    }
}
