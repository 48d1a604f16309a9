/*
 * Runs one context-menu round trip from the command line. Each argument becomes a selected tree
 * item, and it is expandable when it ends in a slash. The first item is rendered, a right-click at
 * (40, 12) goes through the ContextMenuClickable left on the modifier, and then every menu entry
 * is printed and performed. With no arguments, items.first() throws.
 */
package fleet.frontend.filetree

import fleet.compose.theme.components.ContextMenuClickable
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.PointerEvent
import fleet.frontend.actions.FleetDataKeys
import noria.DebugLocation
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.buildAction
import noria.stateCell

fun main(args: Array<String>) {
  val root = WorkspaceTreeRoot(listOf(buildAction("copy", "Copy Paths") { println(this[FleetDataKeys.files]?.map { it.fileAddress.path }) }))
  val items = args.map { WorkspaceTreeItem(root, it, it.endsWith("/")) }
  val context = NoriaContext(ActionContext().put(WorkspaceTreeDataKeys.selectedTreeItems, items))
  val element = WorkspaceItemContextMenuPopupModifier(items.first(), stateCell(MenuOrigin.None), false, FilesTreeOptions(true)).wrap({}, DebugLocation())
  context.frame(element)
  context.modifier.elements.filterIsInstance<ContextMenuClickable>().single().onContextMenu(PointerEvent(40f, 12f))
  // frame clears popup and menu before rendering, so only this render after the click can set
  // them.
  context.frame(element)
  println("popup at ${context.popup}")
  context.menu?.first?.forEach {
    print("${it.name}: ")
    it.perform()
  }
}
