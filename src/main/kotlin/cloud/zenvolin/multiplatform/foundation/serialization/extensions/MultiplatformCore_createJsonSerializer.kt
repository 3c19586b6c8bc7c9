/*
 * Fetches the Json instance bound in the serialization plugin's DI container registered on a
 * MultiplatformCore.
 */
package cloud.zenvolin.multiplatform.foundation.serialization.extensions

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.serialization.SERIALIZATION_PLUGIN_NAME
import kotlinx.serialization.json.Json
import org.kodein.di.instance

public fun MultiplatformCore.createJsonSerializer(): Json {
    // A missing plugin entry throws.
    val di = plugins[SERIALIZATION_PLUGIN_NAME]
        ?: throw IllegalStateException("You need to install the SerializationPlugin plugin")
    // The delegated property resolves the Json binding from that container when the return reads
    // it.
    val json: Json by di.instance<Json>()
    return json
}
