package cloud.zenvolin.multiplatform.foundation.serialization.extensions

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.instance

public fun MultiplatformCore.createJsonSerializer(): Json {
    // A missing plugin entry throws; a non-DI entry fails the cast instead.
    val di = plugins["multiplatform-serialization"] as DI?
        ?: throw IllegalStateException("You need to install the SerializationPlugin plugin")
    // The lookup runs lazily, when read on return.
    val json: Json by di.instance<Json>()
    return json
}
