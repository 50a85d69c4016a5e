/*
 * Wraps the form endpoints of an HTTP API as suspend functions that list forms, fetch one form by
 * marker, submit filled-in data and page through submitted data, either all of it or for one form.
 * Each function sends a GET or POST through the one shared client, adds paging and language query
 * parameters where relevant, and decodes the response body into its declared return type.
 */
package cloud.quaderio.sdk.form

import cloud.quaderio.sdk.core.dto.Result
import cloud.quaderio.sdk.core.inject
import cloud.quaderio.sdk.core.query.query
import cloud.quaderio.sdk.form.dsl.FormDataLocalizationBuilder
import cloud.quaderio.sdk.form.dto.CreateFormDataDto
import cloud.quaderio.sdk.form.dto.Form
import cloud.quaderio.sdk.form.dto.FormDataEntity
import cloud.quaderio.sdk.form.dto.FormDataSubmitting

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody

object FormsService {

    /**
     * Obtained through the inject() delegate; every request in this object goes through this one
     * client.
     */
    private val client: HttpClient by inject()

    /**
     * GET
     * Get list of forms.
     */
    suspend fun forms(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US",
    ): List<Form> {
        val response = client.get("forms") {
            // With the defaults this sends offset=0, limit=30 and langCode=en_US.
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }

        // body() infers the target type List<Form> from the function's return type.
        return response.body()
    }

    /**
     * GET
     * Get a form by its marker.
     */
    suspend fun form(
        marker: String,
        langCode: String = "en_US",
    ): Form {
        val response = client.get("forms/marker/$marker") {
            // This endpoint's query parameter is named "language", not "langCode" as in the other
            // calls.
            query("language" to langCode)
        }

        return response.body()
    }

    /**
     * POST
     * Save form data.
     */
    suspend fun sendData(
        formIdentifier: String,
        perform: FormDataLocalizationBuilder.() -> Unit,
    ): FormDataSubmitting {
        // The perform block runs on a fresh builder before any request is made, and only its
        // localizations are sent.
        val formDataLocalization =
            FormDataLocalizationBuilder().apply(perform).localizations
        val response = client.post("form-data") {
            setBody(CreateFormDataDto(formIdentifier, formDataLocalization))
        }

        return response.body()
    }

    /**
     * GET
     * Get a list of filled forms.
     */
    suspend fun allData(
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US",
    ): Result<FormDataEntity> {
        val response = client.get("form-data") {
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }
        // Unlike forms(), the decoded body is a Result wrapper rather than a plain list.
        return response.body()
    }

    /**
     * GET
     * Get a list of completed forms by marker
     */
    suspend fun dataByForm(
        marker: String,
        offset: Int = 0,
        limit: Int = 30,
        langCode: String = "en_US",
    ): Result<FormDataEntity> {
        // Takes the same paging and language parameters as allData(), limited to forms with this
        // marker.
        val response = client.get("form-data/marker/$marker") {
            query(
                "offset" to offset,
                "limit" to limit,
                "langCode" to langCode
            )
        }
        return response.body()
    }
}
