package cn.com.elrotor.composebase.mvvm.view

/**
 * An activity that hands each activity result on to its registered listeners.
 */
interface ResultActivity {
    fun addActivityResultListener(listener: ReturnActivityListener?)
}
