// Stand-in: the host's menus.
package fleet.compose.theme.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import noria.NoriaContext

class PointerEvent(val x: Float, val y: Float)

class MenuItem(val name: String, val perform: () -> Unit)

class ContextMenuClickable(val onContextMenu: (PointerEvent) -> Unit)

sealed interface MenuOrigin {
  object None : MenuOrigin

  fun isNotNone() = this != None

  fun setNone() = None

  fun setMenuOriginUpdate(box: Box) = box

  fun menuOriginUpdate(density: Float, event: PointerEvent): MenuOrigin = Box(Dp(event.x / density), Dp(event.y / density), 0.dp, 0.dp)
}

data class Box(val x: Dp, val y: Dp, val width: Dp, val height: Dp) : MenuOrigin

fun MenuOrigin.toPopupPosition() = this as? Box

fun Modifier.contextMenuClickableModifier(onContextMenu: (PointerEvent) -> Unit) = then(ContextMenuClickable(onContextMenu))

fun NoriaContext.Menu(items: List<MenuItem>, modifier: Modifier) {
  menu = items to modifier
}
