// Stand-in: the host's actions.
package noria.model

class DataKey<T>

class Action(val id: String, val name: String, val perform: ActionContext.() -> Unit)

fun buildAction(id: String, name: String, perform: ActionContext.() -> Unit) = Action(id, name, perform)

class ActionContext(private val values: Map<DataKey<*>, Any?> = emptyMap()) {
  fun <T> put(key: DataKey<T>, value: T, vararg replaced: DataKey<*>) = ActionContext(values - replaced + (key to value))

  @Suppress("UNCHECKED_CAST")
  operator fun <T> get(key: DataKey<T>) = values[key] as T?
}
