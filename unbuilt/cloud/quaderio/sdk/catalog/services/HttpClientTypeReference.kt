/*
 * Captures HttpClient as a Kodein TypeReference for type-based lookups.
 */
package cloud.quaderio.sdk.catalog.services

import io.ktor.client.HttpClient
import org.kodein.type.TypeReference

class HttpClientTypeReference : TypeReference<HttpClient>()
