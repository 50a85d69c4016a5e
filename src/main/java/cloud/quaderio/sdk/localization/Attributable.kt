package cloud.quaderio.sdk.localization

import cloud.quaderio.sdk.core.app.OneEntryApp
import cloud.quaderio.sdk.localization.attributes.Date
import cloud.quaderio.sdk.localization.attributes.Image
import cloud.quaderio.sdk.localization.attributes.ListRow
import cloud.quaderio.sdk.localization.attributes.Text
import cloud.quaderio.sdk.localization.attributes.TimeInterval
import cloud.quaderio.sdk.localization.dto.AttributeType

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

import org.kodein.di.instance

/**
 * Defines the basic contract for any object that contains (or represents) attribute data.
 * It acts as an interface between the raw [JsonElement]
 * and specific programmatic data types used within the SDK.
 */
interface Attributable {
    //The data type of the attribute.
    val type: AttributeType?

    /** The source [JsonElement] containing the raw data. */
    val value: JsonElement?

    /** A private retrieval of the [Json] serialization engine provided via DI. */
    private val serializer: Json
        get() {
            // The delegate is created on every read of serializer, so each valueAs call looks up
            // the Json instance in the DI container again rather than caching it.
            val json: Json by OneEntryApp.di.instance()

            // Reading json here is what triggers the container lookup. If no Json binding is
            // registered, the failure surfaces at this point, inside whichever valueAs call was
            // made.
            return json
        }

    /** A safety wrapper that ensures the [value] is not null before attempting serialization. */
    private val required get() = value ?: throw IllegalArgumentException("An empty value was found")

    /** Deserializes the current value into a single String. */
    fun valueAsString() = serializer.decodeFromJsonElement(String.serializer(), required)

    /** Deserializes the current value into a Double precision decimal. */
    fun valueAsDouble() = serializer.decodeFromJsonElement(Double.serializer(), required)

    /** Deserializes the current [JsonElement] into an Integer. */
    fun valueAsInt() = serializer.decodeFromJsonElement(Int.serializer(), required)

    /** Deserializes a JSON array into a list of [Image] objects. */
    fun valueAsImages() = serializer.decodeFromJsonElement(ListSerializer(Image.serializer()), required)

    /** Deserializes a JSON array into a list of [ListRow] objects. */
    fun valueAsList() = serializer.decodeFromJsonElement(ListSerializer(ListRow.serializer()), required)

    /** Deserializes a JSON array into a list of [Text] objects. */
    fun valueAsText() = serializer.decodeFromJsonElement(ListSerializer(Text.serializer()), required)

    /** Deserializes the current value into a structured [Date] object. */
    fun valueAsDate() = serializer.decodeFromJsonElement(Date.serializer(), required)

    /** Deserializes the current value into a single [Image] asset. */
    fun valueAsSingleImage() = serializer.decodeFromJsonElement(Image.serializer(), required)

    /** Deserializes the current value into a single [Text] object. */
    fun valueAsSingleText() = serializer.decodeFromJsonElement(Text.serializer(), required)

    /** Deserializes the current value into a [TimeInterval] object. */
    fun valueAsTimeInterval() = serializer.decodeFromJsonElement(TimeInterval.serializer(), required)

}
