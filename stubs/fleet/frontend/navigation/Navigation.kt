// Stand-in: the host's navigation.
package fleet.frontend.navigation

import fleet.frontend.actions.FileAddress
import fleet.navigation.common.api.ViewLocation
import noria.model.DataKey

data object FileViewId

data class FileViewLocation(val path: String)

class NavigationData(val delegate: Boolean, val context: () -> List<ViewLocation>)

object NavigationDataKeys {
  val navigationData = DataKey<NavigationData>()
}

fun FileAddress.navigationLocation() = path

val navigated = mutableListOf<ViewLocation>()

fun navigate(data: NavigationData) {
  navigated += data.context()
}
