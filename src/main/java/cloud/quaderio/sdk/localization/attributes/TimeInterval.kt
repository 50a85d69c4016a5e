/*
 * Serializable interval model: an identified list of entries, each pairing instants with nested
 * lists of local times, with a dedicated serializer for each element.
 */
package cloud.quaderio.sdk.localization.attributes

import cloud.quaderio.sdk.localization.serializaers.InstantSerializer
import cloud.quaderio.sdk.localization.serializaers.LocalTimeOneEntryIntervalSerializer
import kotlin.time.Instant
import kotlin.uuid.Uuid
import kotlinx.datetime.LocalTime
import kotlinx.serialization.Serializable

@Serializable
public data class TimeInterval(
    val intervalId: Uuid = Uuid.random(),
    val values: List<TimeIntervalValue> = emptyList()
) {

    /**
     * An omitted id becomes a fresh random Uuid at each construction or decode, so two values
     * built with the same dates and times still compare unequal.
     */
    @Serializable
    public data class TimeIntervalValue(
        val id: Uuid = Uuid.random(),
        val dates: List<@Serializable(with = InstantSerializer::class) Instant> = emptyList(),
        val times: List<List<@Serializable(with = LocalTimeOneEntryIntervalSerializer::class) LocalTime>> = emptyList()
    )

}
