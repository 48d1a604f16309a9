// Stand-in: the UI toolkit's dp unit.
package androidx.compose.ui.unit

data class Dp(val value: Float)

val Int.dp get() = Dp(toFloat())
