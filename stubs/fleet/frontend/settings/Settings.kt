// Stand-in: the host's settings.
package fleet.frontend.settings

class SettingKey<T>(var value: T)

fun <T> queryFrontendSettings(key: SettingKey<T>) = key.value
