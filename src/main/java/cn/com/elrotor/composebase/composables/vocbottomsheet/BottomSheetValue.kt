/*
 * The two resting positions BottomSheetState settles to.
 */
package cn.com.elrotor.composebase.composables.vocbottomsheet

enum class BottomSheetValue {
    // 完全展开
    Expanded,

    // 只露出顶部
    Peeked
}
