// Stand-in: the host's context actions.
package fleet.compose.foundation

import androidx.compose.ui.Modifier
import noria.model.Action
import noria.model.ActionContext

fun Modifier.contextActions(actions: List<Action>) = actions.fold(this, Modifier::then)

fun Modifier.overrideContextActions(vararg actions: Action) = contextActions(actions.asList())

fun Modifier.focusData(data: ActionContext.() -> ActionContext) = then(ActionContext().data())
