package cloud.zenvolin.multiplatform.foundation.serialization.extensions

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import kotlinx.serialization.json.Json
import org.kodein.di.instance

public fun MultiplatformCore.createJsonSerializer(): Json {
    // A missing plugin entry throws.
    val di = plugins["multiplatform-serialization"]
        ?: throw IllegalStateException("You need to install the SerializationPlugin plugin")
    // The lookup runs lazily, when read on return.
    val json: Json by di.instance<Json>()
    return json
}
