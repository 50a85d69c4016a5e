package cloud.quaderio.sdk.core.query

import io.ktor.client.request.HttpRequestBuilder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

// Returns the serialized name of the value, or its toString() if it isn't serialized as a string
inline fun <reified T> Json.encodeEnum(o: T):String{
    return try{
        val json = encodeToString(serializersModule.serializer<T>(), o)
        // Strips the JSON quotes; a non-string encoding throws, falling back to toString().
        decodeFromString(String.serializer(),json)
    }catch (e:Throwable){
        o.toString()
    }
}

internal fun HttpRequestBuilder.query(vararg pairs: Pair<String, Any?>){
    url{
        // Null values are skipped, omitting the parameter entirely.
        pairs.forEach { (key, it) ->
            it?.let { parameters.append(key,it.toString()) }
        }
    }
}
