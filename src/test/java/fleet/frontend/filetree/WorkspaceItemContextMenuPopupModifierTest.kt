/*
 * Exercises WorkspaceItemContextMenuPopupModifier through the stub runtime. Each frame renders the
 * modifier around empty content, and the test then reads the modifier, popup and menu that the
 * frame left on the shared NoriaContext. The selection holds a.kt, a path-less item and b.kt. The
 * root's only action stores the ActionContext it ran with in seen, so tests can inspect the data a
 * menu acts on. Because origin, context and seen are fields, state carries from one call to the
 * next within a test.
 */
package fleet.frontend.filetree

import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Box
import fleet.compose.theme.components.ContextMenuClickable
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.PointerEvent
import fleet.frontend.FilesKeyboardNavigation
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.FileViewLocation
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.navigated
import noria.DebugLocation
import noria.NoriaContext
import noria.model.Action
import noria.model.ActionContext
import noria.model.buildAction
import noria.stateCell
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class WorkspaceItemContextMenuPopupModifierTest {
  /**
   * Never reset, so it holds the context of the most recent See run.
   */
  private var seen: ActionContext? = null
  private val root = WorkspaceTreeRoot(listOf(buildAction("see", "See") { seen = this }))
  private val a = WorkspaceTreeItem(root, "a.kt")
  private val aLocation = listOf(FileViewLocation("a.kt"))
  private val origin = stateCell<MenuOrigin>(MenuOrigin.None)
  private val context = NoriaContext(ActionContext().put(WorkspaceTreeDataKeys.selectedTreeItems, listOf(a, WorkspaceTreeItem(root, null), WorkspaceTreeItem(root, "b.kt"))))

  /**
   * Mutable so a test can turn navigation off; frame reads it on each call.
   */
  private var options = FilesTreeOptions(true)

  private fun frame(item: WorkspaceTreeItem, isCursor: Boolean = false) =
    context.frame(WorkspaceItemContextMenuPopupModifier(item, origin, isCursor, options).wrap({}, DebugLocation()))

  /**
   * Renders once to obtain the click handler, right-clicks at (40, 12) and renders again so the
   * menu appears. It then performs the sole entry: single() throws unless there is exactly one,
   * and a null menu skips the call.
   */
  private fun rightClick(item: WorkspaceTreeItem): ActionContext? {
    frame(item)
    context.modifier.elements.filterIsInstance<ContextMenuClickable>().single().onContextMenu(PointerEvent(40f, 12f))
    frame(item)
    context.menu?.first?.single()?.perform()
    return seen
  }

  @Test
  fun rightClickActsOnSelectionOrItemAlone() {
    // a is selected, so the action sees the whole selection minus the path-less item. c.kt is not
    // selected, so it acts alone.
    assertEquals(listOf("a.kt", "b.kt"), rightClick(a)!![FleetDataKeys.files]!!.map { it.fileAddress.path })
    // With density 1, the click point maps to a zero-sized Box at 40 by 12 dp.
    assertEquals(Box(40.dp, 12.dp, 0.dp, 0.dp), context.popup)
    assertEquals(listOf("c.kt"), rightClick(WorkspaceTreeItem(root, "c.kt"))!![FleetDataKeys.files]!!.map { it.fileAddress.path })
  }

  @Test
  fun cursorOverrideActionOpensMenuAtZeroBox() {
    frame(a)
    // Without isCursor, no Action elements are expected on the modifier.
    assertEquals(emptyList(), context.modifier.elements.filterIsInstance<Action>())
    frame(a, isCursor = true)
    // Runs whichever cursor action is not Open, with an empty context.
    context.modifier.elements.filterIsInstance<Action>().single { it.id != WorkspaceTreeActionIds.Open.id }.perform(ActionContext())
    frame(a, isCursor = true)
    assertEquals(Box(0.dp, 0.dp, 0.dp, 0.dp), context.popup)
  }

  @Test
  fun menuContextCarriesNavigationOnlyForLeafWhenAllowed() {
    assertEquals(aLocation, rightClick(a)!![NavigationDataKeys.navigationData]!!.context().map { it.payload })
    // An expandable item is expected to carry no navigation data.
    assertNull(rightClick(WorkspaceTreeItem(root, "src/", true))!![NavigationDataKeys.navigationData])
    options = FilesTreeOptions(false)
    assertNull(rightClick(a)!![NavigationDataKeys.navigationData])
  }

  @Test
  fun selectModeOpenActionNavigatesAndCloses() {
    // Select mode holds only while rightClick renders. It is switched back before Open runs.
    FleetFrontendSettingsKeys.filesKeyboardNavigation.value = FilesKeyboardNavigation.Select
    rightClick(a)
    FleetFrontendSettingsKeys.filesKeyboardNavigation.value = FilesKeyboardNavigation.Open
    val elements = context.menu!!.second.elements
    // navigated is global, so it is cleared to count only this perform.
    navigated.clear()
    elements.filterIsInstance<Action>().single().perform(elements.filterIsInstance<ActionContext>().single())
    assertEquals(aLocation, navigated.map { it.payload })
    // An origin back at None shows that close ran.
    assertEquals(MenuOrigin.None, origin.value)
  }

  @Test
  fun emptyTreeShowsNoMenuAndResetsOrigin() {
    // A root with no actions is expected to produce no menu at all.
    rightClick(WorkspaceTreeItem(WorkspaceTreeRoot(emptyList()), "a.kt"))
    assertNull(context.menu)
    assertEquals(MenuOrigin.None, origin.value)
  }
}
