// Stand-in: the host's popups.
package noria.ui.components

import noria.NoriaContext
import noria.StateCell

fun NoriaContext.withCloseablePopup(shown: StateCell<Boolean>, popup: NoriaContext.() -> Unit, position: Any?, content: NoriaContext.() -> Unit) {
  content()
  if (shown.value) {
    this.popup = position
    popup()
  }
}
