// Stand-in: the host's settings keys.
package fleet.frontend

import fleet.frontend.settings.SettingKey

enum class FilesKeyboardNavigation { Open, Select }

object FleetFrontendSettingsKeys {
  val filesKeyboardNavigation = SettingKey(FilesKeyboardNavigation.Open)
}
