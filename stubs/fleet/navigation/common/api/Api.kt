// Stand-in: the host's view locations.
package fleet.navigation.common.api

data class ViewLocation(val viewId: Any, val payload: Any)
