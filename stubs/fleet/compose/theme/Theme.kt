// Stand-in: the host's data collector.
package fleet.compose.theme

import androidx.compose.ui.Modifier
import noria.model.ActionContext

class ActionContextCollector {
  var context = ActionContext()

  fun collectActionContext() = context
}

fun Modifier.actionContextCollector(collector: ActionContextCollector) = then(collector)
