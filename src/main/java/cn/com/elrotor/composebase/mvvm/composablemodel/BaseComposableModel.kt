package cn.com.elrotor.composebase.mvvm.composablemodel

/**
 * Base of every list item model; a card is drawn by the service registered for its class name.
 */
open class BaseComposableModel
