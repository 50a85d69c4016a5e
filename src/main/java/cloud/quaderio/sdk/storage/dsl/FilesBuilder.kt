/*
 * Collects File objects into an internal list through add and addAll calls.
 */
package cloud.quaderio.sdk.storage.dsl

import cloud.quaderio.sdk.storage.services.File

class FilesBuilder {
    internal val files = mutableListOf<File>()

    fun add(path: String)= files.add(File(path = path))

    fun add(file: File) = files.add(file)

    fun addAll(files: List<File>) = this.files.addAll(files)
}
