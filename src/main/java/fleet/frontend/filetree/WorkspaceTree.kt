/*
 * Holds the model that a workspace tree's context menu works on. A root's action list feeds every
 * item's menu, items are addressed by an optional path, and data keys publish the cursor item and
 * the selection.
 */
package fleet.frontend.filetree

import fleet.compose.theme.components.MenuItem
import fleet.frontend.actions.FileAddress
import fleet.frontend.actions.FileContext
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.navigate

import noria.NoriaContext
import noria.model.Action
import noria.model.ActionContext
import noria.model.DataKey
import noria.model.buildAction

class WorkspaceTreeRoot(val actions: List<Action>) {
  /**
   * context and item are not used, so every item gets the same entries, and each entry runs its
   * action on the actionContext passed here.
   */
  fun menuItems(context: NoriaContext, item: WorkspaceTreeItem, actionContext: ActionContext) =
    actions.map { action -> MenuItem(action.name) { action.perform(actionContext) } }
}

data class WorkspaceTreeItem(val root: WorkspaceTreeRoot, val path: String?, val expandable: Boolean = false) {
  fun contextFile() = path?.let { FileContext(FileAddress(it)) }
}

data class FilesTreeOptions(val allowNavigation: Boolean)

enum class WorkspaceTreeActionIds(val id: String) {
  Open("open"),
  ShowContextMenu("showContextMenu"),
}

object WorkspaceTreeDataKeys {
  val cursorTreeItem = DataKey<WorkspaceTreeItem>()
  val selectedTreeItems = DataKey<List<WorkspaceTreeItem>>()
}

/**
 * Empty when navigation is not allowed. Otherwise it holds one Open action, which navigates only
 * if its context carries navigation data and calls close either way.
 */
internal fun createWorkspaceItemContextActions(options: FilesTreeOptions, close: () -> Unit) = listOfNotNull(
  buildAction(WorkspaceTreeActionIds.Open.id, "Open") {
    this[NavigationDataKeys.navigationData]?.let(::navigate)
    close()
  }.takeIf { options.allowNavigation }
)
