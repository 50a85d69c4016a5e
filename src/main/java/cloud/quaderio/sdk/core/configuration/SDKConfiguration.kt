/*
 * Holds the host and the credential that configure the SDK's HTTP client.
 */
package cloud.quaderio.sdk.core.configuration

import cloud.quaderio.sdk.core.configuration.credentials.Credential

import io.ktor.client.engine.HttpClientEngineConfig

class SDKConfiguration(val host: String, val credential: Credential<HttpClientEngineConfig>)
