/*
 * Wraps a path in a java.io.File and reads all its bytes into memory on each call.
 */
package cloud.quaderio.sdk.storage.service

class File(val path: String) {
    private val file = java.io.File(path)
    fun readBytes(): ByteArray = file.readBytes()
}
