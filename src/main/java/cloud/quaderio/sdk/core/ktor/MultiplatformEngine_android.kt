package cloud.quaderio.sdk.core.ktor
