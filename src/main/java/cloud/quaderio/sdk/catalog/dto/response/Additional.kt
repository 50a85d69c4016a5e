package cloud.quaderio.sdk.catalog.dto.response

import kotlinx.serialization.Serializable

/**
 * Additional product configuration; no field of it is read yet, so any object decodes.
 */
@Serializable
class Additional
