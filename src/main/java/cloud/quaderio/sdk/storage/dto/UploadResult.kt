/*
 * A serializable upload response whose JSON "filename" field is read into path.
 */
package cloud.quaderio.sdk.storage.dto

import io.ktor.http.Url
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UploadResult(
    @SerialName("filename")
    val path: String,
    val downloadLink: String,
    val size: Int,
) {
    /**
     * Parses path as a URL and returns its last segment, so a path ending in /a/b.png gives b.png;
     * throws when there are no segments.
     */
    @Throws(NoSuchElementException::class)
    fun filename(): String = Url(path).segments.last()
}
