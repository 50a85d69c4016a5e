/*
 * Turns server "notification" events into a cold Flow, so each collector builds and connects its
 * own socket. Each payload is decoded into a SocketEvent and wrapped in a Result, so a malformed
 * message reaches the collector as a failure without ending the flow. A disconnect completes the
 * flow normally, a connect error fails it, and cancelling collection disconnects the socket.
 */
package cloud.quaderio.sdk.events

import cloud.quaderio.sdk.events.dto.SocketEvent
import cloud.quaderio.sdk.events.services.EventsService
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.serialization.json.Json
import org.json.JSONObject
import org.kodein.di.instance

/**
 * Cложный сценарий с socket.io
 *
 * Для подключения SSL сертификата в SocketIO используется `okhttp3`
 */
@Suppress("unused")
val EventsService.notifications: Flow<Result<SocketEvent>>
    get() = callbackFlow {
        val socket = buildSocket()

        val serializer: Json by di.instance()

        socket.on("notification") {
            val result = runCatching {
                val data = it.first()
                require(data is JSONObject)
                val json = data.toString()

                serializer.decodeFromString<SocketEvent>(json)
            }

            trySend(result)
        }

        socket.on("disconnect") {
            close()
        }

        socket.on("connect_error") {
            val data = it.firstOrNull()
            // A payload that is not a Throwable is wrapped, so close always receives an exception.
            val error = data as? Throwable ?: IllegalStateException("Socket error: $data")
            close(error)
        }

        socket.connect()

        awaitClose {
            socket.disconnect()
        }
    }
