/*
 * Registers a plugin that carries one Json instance. The config block sets
 * SerializationPluginConfig.json before onBuildingDI builds a DI that hands that Json to anyone
 * who looks it up.
 */
package cloud.zenvolin.multiplatform.foundation.serialization

import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPluginImpl
import cloud.zenvolin.multiplatform.foundation.core.plugins.createMultiplatformPlugin
import kotlinx.serialization.json.Json
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory

/**
 * Key that createJsonSerializer and createClient read from plugins.
 */
public const val SERIALIZATION_PLUGIN_NAME: String = "multiplatform-serialization"

public class SerializationPluginConfig {
    /**
     * Defaults to the library's default Json object. SerializationTest replaces it with
     * ignoreUnknownKeys inside install's block.
     */
    public var json: Json = Json
}

public val SerializationPlugin: MultiplatformPluginImpl<SerializationPluginConfig> =
    createMultiplatformPlugin(
        SERIALIZATION_PLUGIN_NAME,
        ::SerializationPluginConfig
    ) {
        onBuildingDI {
            DI {
                // The factory takes an argument of any type and ignores it; it reads config.json
                // each time it is invoked.
                bind<Json>() with factory { _: Any ->
                    config.json
                }
            }
        }
    }
