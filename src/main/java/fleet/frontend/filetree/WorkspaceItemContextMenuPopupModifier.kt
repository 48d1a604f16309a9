/*
 * Wraps a workspace tree item so that a context click, or a context-menu action when the item is
 * the cursor, opens a closeable popup menu at a stored origin. One StateCell of MenuOrigin drives
 * everything: clicks write an origin, a Boolean lens over that cell shows or hides the popup, and
 * closing the popup clears the origin. When the popup renders, it builds an action context from
 * the wrapped content and the item, then asks the item's root for menu items.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Box
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.contextMenuClickableModifier
import fleet.compose.theme.components.toPopupPosition
import fleet.frontend.FilesKeyboardNavigation
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.FileViewId
import fleet.frontend.navigation.FileViewLocation
import fleet.frontend.navigation.NavigationData
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.navigationLocation
import fleet.frontend.settings.queryFrontendSettings
import fleet.navigation.common.api.ViewLocation

import noria.DebugLocation
import noria.NoriaContext
import noria.OptOutFromScopes
import noria.StateCell
import noria.lens
import noria.remember
import noria.scope
import noria.model.buildAction
import noria.ui.NoriaModifier
import noria.ui.withModifier
import noria.ui.components.withCloseablePopup

/**
 * As a data class, two instances compare equal when their item, state cell, cursor flag and
 * options are equal.
 */
internal data class WorkspaceItemContextMenuPopupModifier(
  val workspaceItem: WorkspaceTreeItem,
  val menuOriginState: StateCell<MenuOrigin>,
  val isCursor: Boolean,
  val filesTreeOptions: FilesTreeOptions,
) : NoriaModifier {
  override fun wrap(
    content: NoriaContext.() -> Unit,
    debugLocation: DebugLocation,
  ): NoriaContext.() -> Unit = @OptOutFromScopes {
    // The popup is shown while a menu origin is set
    val popupShownState = scope(WorkspaceItemContextMenuPopupModifier::class) {
      // The lens reads true for any origin that is not none. Writing true sets a zero-size box
      // origin and writing false clears it, so closing the popup through popupShownState also
      // resets menuOriginState.
      lens<Boolean>(menuOriginState, { isNotNone() }) { popupShown: Boolean ->
        if (popupShown) {
          setMenuOriginUpdate(Box(0.dp, 0.dp, 0.dp, 0.dp))
        }
        else {
          setNone()
        }
      }
    }
    val density = LocalDensity.current
    // The modifier chain fills this remembered collector from the wrapped content, and the popup
    // reads it back through collectActionContext.
    val actionContextCollector = remember(WorkspaceItemContextMenuPopupModifier::class, ::ActionContextCollector)

    // A context click stores an origin computed from the pointer event and the current density,
    // which turns the lens true and opens the popup.
    val contextMenu = Modifier.actionContextCollector(actionContextCollector).contextMenuClickableModifier { pointerEvent ->
      menuOriginState.update {
        menuOriginUpdate(density, pointerEvent)
      }
    }.run {
      // Only the cursor item replaces its context actions with ShowContextMenu. That action has no
      // pointer position, so it uses a zero-size box origin.
      if (isCursor) {
        overrideContextActions(
          buildAction(WorkspaceTreeActionIds.ShowContextMenu.id, "Show Context Menu") {
            menuOriginState.update {
              setMenuOriginUpdate(Box(0.dp, 0.dp, 0.dp, 0.dp))
            }
          }
        )
      }
      else {
        this
      }
    }

    withModifier(contextMenu) {
      val position = read(menuOriginState).toPopupPosition()
      withCloseablePopup(popupShownState, {
        val actionContext = actionContextCollector.collectActionContext()
          .put(WorkspaceTreeDataKeys.cursorTreeItem, workspaceItem, WorkspaceTreeDataKeys.cursorTreeItem)
        val selected = actionContext[WorkspaceTreeDataKeys.selectedTreeItems] ?: emptyList()
        // When this item is in the selection, the menu acts on the file of every selected item, in
        // selection order, and skips items without a file. Otherwise it acts on this item only.
        // For example, a selection of [a, b] with this item b gives the files of a and b, while a
        // selection of [a] gives only b's file.
        val fleetFileContexts = if (selected.contains(workspaceItem)) {
          selected.mapNotNull { item ->
            if (item == workspaceItem) {
              workspaceItem.contextFile()
            }
            else {
              item.contextFile()
            }
          }
        }
        else {
          listOfNotNull(workspaceItem.contextFile())
        }

        val menuContext = actionContext
          .put(FleetDataKeys.files, fleetFileContexts, FleetDataKeys.files)
          .run {
            // Expandable items, and trees with navigation turned off, get no navigation data. For
            // other items, navigation resolves lazily to the item's file view location, or to an
            // empty list when there is no file address.
            if (!filesTreeOptions.allowNavigation || workspaceItem.expandable) {
              this
            }
            else {
              put(
                NavigationDataKeys.navigationData,
                NavigationData(
                  delegate = false,
                  context = {
                    workspaceItem.contextFile()?.fileAddress?.let { fileAddress ->
                      ViewLocation(
                        viewId = FileViewId,
                        payload = FileViewLocation(
                          fileAddress.navigationLocation(),
                        ),
                      )
                    }.let(::listOfNotNull)
                  }
                ),
                NavigationDataKeys.navigationData,
              )
            }
          }

        val menuItems = workspaceItem.root.menuItems(this, workspaceItem, actionContext = menuContext)
        if (menuItems.isNotEmpty()) {
          val shortcutModifier = Modifier.run {
            // With keyboard navigation set to Select, the menu's focus data carries the same
            // navigation to this item's file. The menu is at least 220 dp wide in both cases.
            if (queryFrontendSettings(FleetFrontendSettingsKeys.filesKeyboardNavigation) == FilesKeyboardNavigation.Select) {
              focusData {
                put(
                  NavigationDataKeys.navigationData,
                  NavigationData(
                    delegate = false,
                    context = {
                      workspaceItem.contextFile()?.fileAddress?.let { fileAddress ->
                        ViewLocation(
                          viewId = FileViewId,
                          payload = FileViewLocation(
                            fileAddress.navigationLocation(),
                          ),
                        )
                      }.let(::listOfNotNull)
                    }
                  )
                )
              }
            }
            else {
              Modifier
            }
          }.widthIn(min = 220.dp)

          Menu(
            items = menuItems,
            modifier = shortcutModifier.contextActions(
              createWorkspaceItemContextActions(filesTreeOptions) {
                // These context actions close the popup by writing false through the lens, which
                // also clears the origin.
                popupShownState.value = false
              }
            )
          )
        }
        else {
          // Nothing to show: reset the menu origin so the popup closes
          SideEffect {
            // The reset runs after composition instead of writing state while composing.
            menuOriginState.update {
              setNone()
            }
          }
        }
      }, position, content = content)
    }
  }
}
