// Stand-in: the host's UI runtime.
package noria

import androidx.compose.ui.Modifier
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.MenuOrigin
import noria.model.ActionContext

annotation class OptOutFromScopes

class DebugLocation

class StateCell<T>(private val getter: () -> T, private val setter: (T) -> Unit) {
  var value: T
    get() = getter()
    set(value) = setter(value)

  fun update(f: T.() -> T) {
    value = value.f()
  }
}

fun <T> stateCell(initial: T): StateCell<T> {
  var held = initial
  return StateCell({ held }, { held = it })
}

fun <T> lens(cell: StateCell<MenuOrigin>, get: MenuOrigin.() -> T, set: MenuOrigin.(T) -> MenuOrigin) =
  StateCell({ cell.value.get() }, { cell.value = cell.value.set(it) })

class NoriaContext(val data: ActionContext) {
  val remembered = HashMap<Any, Any?>()
  val effects = ArrayList<() -> Unit>()
  var modifier: Modifier = Modifier
  var popup: Any? = null
  var menu: Pair<List<MenuItem>, Modifier>? = null

  fun <T> read(cell: StateCell<T>) = cell.value

  fun frame(content: NoriaContext.() -> Unit) {
    popup = null
    menu = null
    content()
    effects.forEach { it() }
    effects.clear()
  }
}

fun <R> NoriaContext.scope(key: Any, body: NoriaContext.() -> R) = body()

@Suppress("UNCHECKED_CAST")
fun <T> NoriaContext.remember(key: Any, create: () -> T) = remembered.getOrPut(key, create) as T
