/*
 * Wraps read-only HTTP GET calls for templates and template previews, each returning the response
 * body decoded into its declared type. Every call runs inside exceptionsQuery and sends a langCode
 * query parameter, which defaults to "en_US". The methods share only the lazily resolved client
 * and Json instances and can be called in any order.
 */
package cloud.quaderio.sdk.templates.services

import cloud.quaderio.sdk.core.ktor.extensions.query
import cloud.quaderio.sdk.templates.OneEntryTemplates
import cloud.quaderio.sdk.templates.dto.Template
import cloud.quaderio.sdk.templates.dto.TemplatePreview
import cloud.quaderio.sdk.templates.dto.TemplateType
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.kodein.di.instance

public object TemplatesService : Service(di = OneEntryTemplates.di) {

    /**
     * Resolved from the Kodein container handed to Service on first access, not when the object is
     * created.
     */
    private val client: HttpClient by instance()

    private val json: Json by instance()

    // #region templates
    @Throws(Throwable::class)
    public suspend fun templates(
        type: TemplateType,
        langCode: String = "en_US",
    ): List<Template> = exceptionsQuery {
        client.get("templates") {
            query(
                // Serialized name of the enum, falling back to its toString()
                "type" to try {
                    // Encoding yields a quoted JSON string, and decoding it as a String strips the
                    // quotes, so a constant serialized as "form" is sent as form; a non-string
                    // encoding throws and falls to the catch below.
                    json.decodeFromString<String>(json.encodeToString(type))
                } catch (e: Throwable) {
                    type.toString()
                },
                "langCode" to langCode,
            )
        }.body()
    }

    @Throws(Throwable::class)
    public suspend fun templates(langCode: String = "en_US"): Map<TemplateType, List<Template>> =
        exceptionsQuery {
            // The response is a JSON object whose keys must decode to TemplateType names, each
            // mapped to its list of templates.
            client.get("templates/all") {
                query("langCode" to langCode)
            }.body()
        }
    // #endregion

    // #region template
    @Throws(Throwable::class)
    public suspend fun template(
        id: Int,
        langCode: String = "en_US",
    ): Template = exceptionsQuery {
        client.get("templates/${id}") {
            query("langCode" to langCode)
        }.body()
    }

    @Throws(Throwable::class)
    public suspend fun template(
        marker: String,
        langCode: String = "en_US",
    ): Template = exceptionsQuery {
        // Unlike the other paths, this one starts with a slash and carries its own prefix, so it
        // resolves from the host root rather than relative to any base path the client has.
        client.get("/api/content/templates/marker/${marker}") {
            query("langCode" to langCode)
        }.body()
    }
    // #endregion

    // #region previews
    @Throws(Throwable::class)
    public suspend fun previewsTemplates(langCode: String = "en_US"): List<TemplatePreview> = exceptionsQuery {
        client.get("template-previews") {
            query("langCode" to langCode)
        }.body()
    }
    // #endregion

    // #region preview
    @Throws(Throwable::class)
    public suspend fun previewsTemplate(
        id: Int,
        langCode: String = "en_US",
    ): TemplatePreview = exceptionsQuery {
        client.get("template-previews/${id}") {
            query("langCode" to langCode)
        }.body()
    }

    @Throws(Throwable::class)
    public suspend fun previewsTemplate(
        marker: String,
        langCode: String = "en_US",
    ): TemplatePreview = exceptionsQuery {
        // The marker is placed into the path as given, so it selects a single preview by marker
        // rather than by numeric id.
        client.get("template-previews/marker/${marker}") {
            query("langCode" to langCode)
        }.body()
    }
    // #endregion
}
