/*
 * Base for custom views that inflate a layout into this LinearLayout and bind it by reflection.
 * Subclasses supply the layout, the mapping from data to views and the root click.
 */
package cn.com.elrotor.mobile.base.customview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import java.lang.reflect.ParameterizedType

/**
 * 数据绑定的自定义 View：放入 setViewLayoutId 的布局，dataBinding 为该布局的绑定类 B（databinding 包中按布局
 * 手写的类，由其静态方法 bind(View) 得到），VM 为数据；根布局的点击交给 onRootClick
 */
abstract class BaseCustomView<B : Any, VM>(context: Context?, isAddEasySwipeMenuLayout: Boolean = false) :
    LinearLayout(context) {
    val dataBinding: B

    init {
        // Runs from the constructor, before subclass properties are initialised, so
        // setViewLayoutId must return a constant.
        val root = LayoutInflater.from(context).inflate(setViewLayoutId(), this, false)
        @Suppress("UNCHECKED_CAST")
        val bindingClass = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<B>
        dataBinding = bindingClass.cast(bindingClass.getMethod("bind", View::class.java).invoke(null, root))!!
        addView(root)
        root.setOnClickListener { onRootClick(it) }
    }

    abstract fun setViewLayoutId(): Int

    abstract fun setDataToView(data: VM)

    abstract fun onRootClick(v: View?)

    fun setData(data: VM) {
        setDataToView(data)
    }
}
