package cloud.quaderio.sdk.localization.serializaers

import kotlinx.datetime.format.DateTimeComponents
import kotlinx.datetime.serializers.FormattedInstantSerializer

/**
 * Custom serializer for converting Instant Kotlin object to an ISO formatted date-time string with offset and vice versa.
 */
public object InstantSerializer : FormattedInstantSerializer(
    name = "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
    format = DateTimeComponents.Formats.ISO_DATE_TIME_OFFSET
)
