// Stand-in for the maker's multiplatform foundation library: the Json of a core.
package cloud.paybuddy.multiplatform.foundation.serialization.extensions

import cloud.paybuddy.multiplatform.foundation.core.MultiplatformCore
import cloud.paybuddy.multiplatform.foundation.serialization.serializationPlugin
import kotlinx.serialization.json.Json

fun MultiplatformCore.createJsonSerializer(): Json = require(serializationPlugin).json
