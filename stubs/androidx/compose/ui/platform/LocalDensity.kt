// Stand-in: the UI toolkit's density.
package androidx.compose.ui.platform

object LocalDensity {
  /**
   * A fixed 1f scale, whereas Compose's LocalDensity.current yields the composition's Density.
   */
  val current = 1f
}
