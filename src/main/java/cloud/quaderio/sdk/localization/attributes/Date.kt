package cloud.quaderio.sdk.localization.attributes

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a date value.
 *
 * This class stores raw date string, a formatted string for display purposes
 * and the format pattern used to generate it.
 *
 * @property date The raw date string in ISO 8601 format (UTC/Zulu).
 * Note: In the JSON source, this field is labeled as "fullDate".
 * @property formattedValue The human-readable string representation of the date.
 * @property format The pattern string (e.g., "dd-MM-yyyy") used for formatting.
 * In the JSON source, this field is labeled as "formatString".
 * ```JSON
 *  "dt": {
 *           "fullDate": "2025-11-18T08:59:00.000Z",
 *           "formattedValue": "18-11-2025 09:59",
 *           "formatString": "dd-MM-yyyy HH:mm"
 *         }
 *  ```
 */
@Serializable
data class Date(
    @SerialName("fullDate")
    val date: String,
    @SerialName("formattedValue")
    val formattedValue: String,
    @SerialName("formatString")
    val format: String
)
