/*
 * Models errors as a sealed exception hierarchy whose four subclasses share one shape: a status
 * code, a non-null message and optional JSON page data. Serializing the base type goes through a
 * custom serializer, while each subclass gets its own generated one.
 */
package cloud.quaderio.sdk.core.exception

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable(OneEntryExceptionSerializer::class)
sealed class OneEntryException(): Exception() {
    abstract val statusCode: Int
    /**
     * Narrows Throwable's nullable message to a non-null String, so callers need no null check.
     */
    abstract override val message: String
    abstract val pageData: JsonElement?

    @Serializable
    data class NotFoundException(
        override val statusCode: Int,
        override val message: String,
        override val pageData: JsonElement?
    ): OneEntryException()

    @Serializable
    data class InternalServerException(
        override val statusCode: Int,
        override val message: String,
        override val pageData: JsonElement?
    ): OneEntryException()

    @Serializable
    data class UnauthorizedException(
        override val statusCode: Int,
        override val message: String,
        override val pageData: JsonElement?
    ): OneEntryException()

    @Serializable
    data class RegularException(
        override val statusCode: Int,
        override val message: String,
        override val pageData: JsonElement?
    ): OneEntryException()
}
