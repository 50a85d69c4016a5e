package cloud.quaderio.sdk.storage.services

import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.quaderio.sdk.storage.OneEntryStorage
import cloud.quaderio.sdk.storage.dsl.FilesBuilder
import cloud.quaderio.sdk.storage.dto.UploadResult
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsBytes
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.Url
import org.kodein.di.instance

/**
 * A service for working with files
 * In this case, you can only work with files that were uploaded through this service or files received in the product or form services
 */
object StorageService : Service(OneEntryStorage.di) {
    /**
     * Resolved lazily from the storage DI container on first access.
     */
    private val client: HttpClient by instance()

    /**
     * Uploading files
     *
     * @param entity An entity starting a process of uploading files.
     * Can be "form" or "product"
     * @param id Field identificator. Must be equal to identificator specified in system
     * @param type File type. Must be equal to type of the corresponding field and type specified in the system
     * @param width Reduced images width in pixels
     * @param height Reduced images height in pixels
     * @param compress Reduce validation rate. Only for images
     * @param files A list of files to upload
     */
    suspend fun upload(
        id: Int,
        type: String,
        entity: String,
        width: Double? = null,
        height: Double? = null,
        compress: Boolean = false,
        files: FilesBuilder.() -> Unit,
    ): List<UploadResult> = exceptionsQuery {
        val filesForUpload = FilesBuilder().apply(files)

        // The multipart body is built before the request is sent; an empty files block yields a
        // body with no parts.
        val formData = MultiPartFormDataContent(
            formData {
                filesForUpload.files.forEach { file ->
                    val bytes = file.readBytes()
                    // A fresh builder per file keeps one file's filename header from leaking into
                    // the next part.
                    val headers = HeadersBuilder()
                    // The Content-Disposition header is only set when the path has a last segment
                    Url(file.path).segments.lastOrNull()?.let {
                        headers.append(
                            HttpHeaders.ContentDisposition,
                            "filename=${it}"
                        )
                    }
                    // Every file goes into the same "files" part name, so the server tells files
                    // apart only by their filename header; a path with no last segment sends a
                    // part without one.
                    append("files", bytes, headers.build())
                }
            }
        )

        client.post("files") {
            setBody(formData)
            query(
                "id" to id,
                "type" to type,
                "entity" to entity,
                "width" to width,
                "height" to height,
                "compress" to compress
            )
        }.body()
    }

    /**
     * Deleting a file
     *
     * @param entity An entity starting a process of deleting files.
     * Can be "form" or "product"
     * @param id Field identificator. Must be equal to identificator specified in system
     * @param type File type. Must be equal to type of the corresponding field and type specified in the system
     * @param filename A json array of file names to be deleted
     */
    suspend fun delete(
        filename: String,
        id: Int,
        type: String,
        entity: String
    ): Unit = exceptionsQuery {
        // The response body is not read; the call returns Unit.
        client.delete("files") {
            query(
                "filename" to filename,
                "id" to id,
                "type" to type,
                "entity" to entity
            )
        }
    }

    /**
     * Downloading a file
     *
     * @param entity An entity starting a process of downloading files.
     * Can be "form" or "product"
     * @param id Field identificator. Must be equal to identificator specified in system
     * @param type File type. Must be equal to type of the corresponding field and type specified in the system
     * @param filename A json array of file names to be downloaded
     */
    suspend fun content(
        filename: String,
        id: Int,
        type: String,
        entity: String
    ): ByteArray = exceptionsQuery {
        // The whole response is read into one byte array rather than streamed.
        client.get("files") {
            query(
                "filename" to filename,
                "id" to id,
                "type" to type,
                "entity" to entity
            )
        }.bodyAsBytes()
    }
}
