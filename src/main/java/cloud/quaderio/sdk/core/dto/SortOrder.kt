/*
 * Sort direction, serialized under the constant names ASC and DESC themselves.
 */
package cloud.quaderio.sdk.core.dto

import kotlinx.serialization.Serializable

@Serializable
enum class SortOrder {
    ASC,
    DESC
}
