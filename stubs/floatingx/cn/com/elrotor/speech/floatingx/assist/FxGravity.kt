// Stand-in for the app's relocated copy of FloatingX, which no registry serves here: where the
// floating view starts.
package cn.com.elrotor.speech.floatingx.assist

enum class FxGravity {
    LEFT_OR_BOTTOM
}
