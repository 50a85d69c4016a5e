/*
 * Wraps a path in java.io.File and reads the file's whole content into memory on demand.
 */
package cloud.quaderio.sdk.storage.services

class File(val path: String) {
    private val file = java.io.File(path)

    fun readBytes(): ByteArray = file.readBytes()
}
