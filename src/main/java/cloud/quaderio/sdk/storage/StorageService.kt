package cloud.quaderio.sdk.storage

import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.storage.dsl.FilesBuilder
import cloud.quaderio.sdk.storage.dto.UploadResult
import cloud.quaderio.sdk.storage.services.File

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.statement.bodyAsBytes
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.Url

/**
 * Storage service for managing file uploads, deletions, and content retrieval.
 */
public object StorageService {
    private val client: HttpClient by inject()

    /**
     * Uploads files to the server.
     *
     * @param id The ID of the entity to which files are attached.
     * @param type The type of entity.
     * @param entity The entity identifier.
     * @param width Optional width sent as a query parameter.
     * @param height Optional height sent as a query parameter.
     * @param compress Compression flag sent as a query parameter.
     * @param files A builder function for adding local files to the request.
     * @return A list of [UploadResult] objects containing information about uploaded files.
     */
    public suspend fun upload(
        id: Int,
        type: String,
        entity: String,
        width: Double? = null,
        height: Double? = null,
        compress: Boolean = false,
        files: FilesBuilder.() -> Unit
    ): List<UploadResult> {
        val builder = FilesBuilder().apply(files)

        val multipart = MultiPartFormDataContent(
            formData {
                // Every file goes under the same "files" key, so the server gets one repeated
                // field in builder order. Each file is read fully into memory here. If the builder
                // added no files, the request is still sent with an empty form.
                builder.files.forEach { file: File ->
                    append(
                        key = "files",
                        value = file.readBytes(),
                        headers = HeadersBuilder().apply {
                            // The last path segment is used as the uploaded file name
                            Url(file.path).segments.lastOrNull()?.let {
                                // Example: the path "/tmp/a/photo.png" gives the header value
                                // "filename=photo.png". A path with no segments adds no
                                // Content-Disposition header to that part.
                                append(
                                    HttpHeaders.ContentDisposition,
                                    "filename=$it"
                                )
                            }
                        }.build()
                    )
                }
            }
        )

        // The response body is read as a list of upload results.
        return client.post("files") {
            setBody(multipart)
            // These query parameters travel on the same POST as the multipart body. The sizes and
            // the compress flag apply to the whole batch, not to each file.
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
     * Deletes a file from the server.
     *
     * @param filename The name of the file to delete.
     * @param id The ID of the related entity.
     * @param type The type of the entity.
     * @param entity The entity identifier.
     */
    public suspend fun delete(filename: String, id: Int, type: String, entity: String) {
        client.delete("files") {
            // These are the same four parameters that content() uses, so one file is named the
            // same way for both calls. Any response body is discarded.
            query(
                "filename" to filename,
                "id" to id,
                "type" to type,
                "entity" to entity
            )
        }
    }

    /**
     * Retrieves the binary content of a file.
     *
     * @param filename The name of the file to retrieve.
     * @param id The ID of the related entity.
     * @param type The type of the entity.
     * @param entity The entity identifier.
     * @return The raw bytes of the file.
     */
    public suspend fun content(filename: String, id: Int, type: String, entity: String): ByteArray {
        // The whole response body is buffered into one array before it is returned.
        return client.get("files") {
            query(
                "filename" to filename,
                "id" to id,
                "type" to type,
                "entity" to entity
            )
        }.bodyAsBytes()
    }
}
