/*
 * A process-wide, reflection-based event bus. register adds an object and replays the stored
 * sticky events to it; post copies the subscriber set under the lock and delivers outside it.
 * Delivery runs inline on the main thread and is queued to it from other threads. A queued call is
 * dropped if its subscriber unregisters in the meantime. postSticky keeps the latest event for
 * each exact class.
 */
package cn.com.elrotor.composebase.rxbus

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Method

/**
 * 事件总线：post 的事件交给已注册对象中参数类型与事件匹配的公有方法（一个参数），在主线程调用。
 * postSticky 的事件还会交给之后注册的对象
 */
class RxBus private constructor() {
    private val subscribers = LinkedHashSet<Any>()
    /**
     * One slot per event class, so a newer sticky event of the same class replaces the older one.
     */
    private val stickyEvents = LinkedHashMap<Class<*>, Any>()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Synchronized
    fun register(subscriber: Any) {
        subscribers.add(subscriber)
        // Sticky replay runs inside this synchronized call, in the insertion order of the event
        // classes.
        stickyEvents.values.forEach { deliver(subscriber, it) }
    }

    @Synchronized
    fun unregister(subscriber: Any) {
        subscribers.remove(subscriber)
    }

    fun post(event: Any) {
        // The snapshot lets handlers register or unregister during delivery without disturbing
        // this loop.
        val targets = synchronized(this) { ArrayList(subscribers) }
        targets.forEach { deliver(it, event) }
    }

    fun postSticky(event: Any) {
        synchronized(this) { stickyEvents[event.javaClass] = event }
        post(event)
    }

    private fun deliver(subscriber: Any, event: Any) {
        // Scans all public methods, inherited ones included, on each delivery; every matching
        // method receives the event.
        val methods = subscriber.javaClass.methods.filter { accepts(it, event) }
        if (methods.isEmpty()) return
        val call = Runnable {
            // Rechecked when the call runs, because a queued call may run after unregister.
            if (synchronized(this) { subscribers.contains(subscriber) }) {
                methods.forEach { it.invoke(subscriber, event) }
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) call.run() else mainHandler.post(call)
    }

    private fun accepts(method: Method, event: Any): Boolean {
        // Methods declared by Object, such as equals, are skipped.
        if (method.parameterTypes.size != 1 || method.declaringClass == Any::class.java) return false
        val type = method.parameterTypes[0]
        // Primitive parameters match through their boxed class, so an Integer event reaches fun
        // onCount(n: Int); short, byte and char parameters never match, and an Object parameter is
        // rejected.
        return (if (type.isPrimitive) boxed[type] else type)?.isInstance(event) == true && type != Any::class.java
    }

    companion object {
        private val boxed = mapOf<Class<*>, Class<*>>(
            java.lang.Boolean.TYPE to java.lang.Boolean::class.java,
            java.lang.Integer.TYPE to java.lang.Integer::class.java,
            java.lang.Long.TYPE to java.lang.Long::class.java,
            java.lang.Float.TYPE to java.lang.Float::class.java,
            java.lang.Double.TYPE to java.lang.Double::class.java
        )
        /**
         * Created on the first getInstance call.
         */
        private val bus by lazy { RxBus() }

        @JvmStatic
        fun getInstance(): RxBus = bus
    }
}
