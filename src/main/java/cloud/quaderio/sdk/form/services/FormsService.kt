/*
 * Fetches forms and submitted form data, and posts new form data, as Ktor HTTP calls. Each method
 * runs its request inside exceptionsQuery with this service and deserializes the response body
 * into the method's declared return type. All calls share the one HttpClient resolved from
 * OneEntryForms.di. Listing calls page with offset and limit, which default to 0 and 30, with
 * langCode "en_US".
 */
package cloud.quaderio.sdk.form.services

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.form.OneEntryForms
import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.form.dto.CreateFormDataDto
import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.form.dto.FormDataEntity
import cloud.quaderio.sdk.form.dto.FormDataSubmitting
import cloud.paybuddy.multiplatform.foundation.core.services.Service
import cloud.paybuddy.multiplatform.foundation.exceptions.exceptionsQuery

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody

import org.kodein.di.instance

// OneEntry Forms service
internal object FormsService : Service(di = OneEntryForms.di) {

    // HTTP client provided by DI
    private val client: HttpClient by instance()

    /**
     * With the defaults the query carries offset=0, limit=30 and langCode=en_US on the relative
     * "forms" URL.
     */
    suspend fun forms(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): List<Form> =
        exceptionsQuery(service = this) {
            client.get(urlString = "forms") {
                parameter("offset", offset)
                parameter("limit", limit)
                parameter("langCode", langCode)
            }.body()
        }

    /**
     * The marker is placed into the path unchanged, so marker "contact" requests
     * "forms/marker/contact".
     */
    suspend fun form(marker: String, langCode: String = "en_US"): Form =
        exceptionsQuery(service = this) {
            client.get(urlString = "forms/marker/$marker") {
                parameter("langCode", langCode)
            }.body()
        }

    suspend fun sendData(
        formIdentifier: String,
        perform: FormDataLocalizationBuilder.() -> Unit,
    ): FormDataSubmitting = exceptionsQuery(service = this) {
        // The builder is filled by the caller's lambda inside exceptionsQuery, so anything thrown
        // by perform goes through the same wrapper as request failures.
        val builder = FormDataLocalizationBuilder().apply(perform)

        // Only the builder's localizations, paired with formIdentifier, form the posted body.
        client.post(urlString = "form-data") {
            setBody(
                body = CreateFormDataDto(
                    formIdentifier,
                    builder.localizations
                )
            )
        }.body()
    }

    /**
     * Pages across all submitted form data and wraps the entries in Result rather than a bare
     * list.
     */
    suspend fun allData(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): Result<FormDataEntity> =
        exceptionsQuery(service = this) {
            client.get(urlString = "form-data") {
                parameter("offset", offset)
                parameter("limit", limit)
                parameter("langCode", langCode)
            }.body()
        }

    suspend fun dataByForm(
        marker: String,
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US"
    ): Result<FormDataEntity> =
        exceptionsQuery(service = this) {
            // Same paging as allData, limited to submissions for the form with this marker.
            client.get(urlString = "form-data/marker/$marker") {
                parameter("offset", offset)
                parameter("limit", limit)
                parameter("langCode", langCode)
            }.body()
        }

}
