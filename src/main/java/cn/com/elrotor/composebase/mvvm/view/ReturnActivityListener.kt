/*
 * Receives an activity's result code and data for a given request code.
 */
package cn.com.elrotor.composebase.mvvm.view

import android.content.Intent

interface ReturnActivityListener {
    fun onResult(requestCode: Int, resultCode: Int, data: Intent?)
}
