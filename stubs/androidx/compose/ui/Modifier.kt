// Stand-in: the UI toolkit's modifier.
package androidx.compose.ui

open class Modifier(val elements: List<Any> = emptyList()) {
  fun then(element: Any) = Modifier(elements + element)

  companion object : Modifier()
}
