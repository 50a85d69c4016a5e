// Stand-in for the content service: files uploaded for forms and products, kept in memory.
package cloud.quaderio.stub.server

import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.routing.Route
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * An uploaded file with the sizes and compression asked for it.
 */
class StoredFile(val bytes: ByteArray, val width: Double?, val height: Double?, val compress: Boolean)

/**
 * The uploaded files by entity/id/type/filename.
 */
object FileStore {
    val files = mutableMapOf<String, StoredFile>()
}

private fun ApplicationCall.fileKey(filename: String?): String = with(request.queryParameters) {
    listOf(get("entity"), get("id"), get("type"), filename).joinToString("/") { it ?: badRequest("entity, id, type and filename are required") }
}

fun Route.fileRoutes() {
    post("files") {
        val query = call.request.queryParameters
        val uploaded = mutableListOf<JsonObject>()
        call.receiveMultipart().forEachPart { part ->
            if (part.name != "files" || part !is PartData.FileItem) badRequest("Files go in file parts named files")
            val key = call.fileKey(part.originalFileName)
            val bytes = part.provider().readRemaining().readByteArray()
            part.dispose()
            FileStore.files[key] = StoredFile(bytes, query["width"]?.toDoubleOrNull(), query["height"]?.toDoubleOrNull(), query["compress"].toBoolean())
            val url = "https://${StubServer.HOST}/cloud-static/files/$key"
            uploaded += buildJsonObject { put("filename", url); put("downloadLink", url); put("size", bytes.size) }
        }
        call.respond(uploaded)
    }
    get("files") {
        call.respondBytes(FileStore.files[call.fileKey(call.request.queryParameters["filename"])]?.bytes ?: notFound("File"))
    }
    delete("files") {
        FileStore.files.remove(call.fileKey(call.request.queryParameters["filename"])) ?: notFound("File")
        call.respond(HttpStatusCode.NoContent)
    }
}
