/*
 * Fetches templates and template previews over HTTP GET and decodes each response body into the
 * template DTOs. Templates can be fetched by type, as a map of all of them keyed by type, by
 * numeric id or by marker string; previews can be fetched as a list, by id or by marker. Every
 * request sends a langCode query parameter that defaults to "en_US".
 */
package cloud.quaderio.sdk.templates

import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.templates.dto.Template
import cloud.quaderio.sdk.templates.dto.TemplatePreview
import cloud.quaderio.sdk.templates.dto.TemplateType

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object TemplatesService {
    private val client: HttpClient by inject()
    private val json: Json by inject()

    suspend fun templates(
        type: TemplateType,
        langCode: String = "en_US",
    ): List<Template> = client.get("templates") {
        query(
            // Serial name of the enum value, falling back to its toString()
            "type" to runCatching { json.encodeToString(type).let { json.decodeFromString<String>(it) } }
                .getOrDefault(type.toString()),
            "langCode" to langCode
        )
    }.body()

    suspend fun templates(
        langCode: String = "en_US",
    ): Map<TemplateType, List<Template>> = client.get("templates/all") {
        query("langCode" to langCode)
    }.body()

    suspend fun template(
        id: Int,
        langCode: String = "en_US",
    ): Template = client.get("templates/$id") {
        query("langCode" to langCode)
    }.body()

    suspend fun template(
        marker: String,
        langCode: String = "en_US",
    ): Template = client.get("/api/content/templates/marker/$marker") {
        query("langCode" to langCode)
    }.body()

    suspend fun previewsTemplates(
        langCode: String = "en_US",
    ): List<TemplatePreview> = client.get("template-previews") {
        query("langCode" to langCode)
    }.body()

    suspend fun previewsTemplate(
        id: Int,
        langCode: String = "en_US",
    ): TemplatePreview = client.get("template-previews/$id") {
        query("langCode" to langCode)
    }.body()

    suspend fun previewsTemplate(
        marker: String,
        langCode: String = "en_US",
    ): TemplatePreview = client.get("template-previews/marker/$marker") {
        query("langCode" to langCode)
    }.body()
}
