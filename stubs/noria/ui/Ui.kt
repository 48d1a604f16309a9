// Stand-in: the host's modifiers.
package noria.ui

import androidx.compose.ui.Modifier
import fleet.compose.theme.ActionContextCollector
import noria.DebugLocation
import noria.NoriaContext

interface NoriaModifier {
  fun wrap(content: NoriaContext.() -> Unit, debugLocation: DebugLocation): NoriaContext.() -> Unit
}

fun NoriaContext.withModifier(modifier: Modifier, content: NoriaContext.() -> Unit) {
  modifier.elements.filterIsInstance<ActionContextCollector>().forEach { it.context = data }
  this.modifier = modifier
  content()
}
