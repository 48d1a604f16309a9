// Stand-in: the UI toolkit's side effects.
package androidx.compose.runtime

import noria.NoriaContext

fun NoriaContext.SideEffect(effect: () -> Unit) {
  effects += effect
}
