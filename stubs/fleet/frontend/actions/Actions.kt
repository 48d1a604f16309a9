// Stand-in: the host's files.
package fleet.frontend.actions

import noria.model.DataKey

data class FileAddress(val path: String)

data class FileContext(val fileAddress: FileAddress)

object FleetDataKeys {
  val files = DataKey<List<FileContext>>()
}
