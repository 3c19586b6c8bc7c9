/*
 * Registers the network plugin, whose DSL config supplies an HTTP engine factory and a map of
 * per-plugin configs. Each is bound in its own DI module, and both are imported into the DI built
 * by onBuildingDI, where createClient finds them through this plugin's entry.
 */
package cloud.zenvolin.multiplatform.foundation.network

import cloud.zenvolin.multiplatform.foundation.core.plugins.createMultiplatformPlugin
import cloud.zenvolin.multiplatform.foundation.network.dsl.MultiplatformHttpClientConfig
import cloud.zenvolin.multiplatform.foundation.network.dsl.PluginConfig
import io.ktor.client.engine.HttpClientEngineFactory
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory

/**
 * createClient finds this plugin's DI by this key.
 */
const val NETWORK_PLUGIN_NAME = "multiplatform-network"

/**
 * Multiplatform plugin for configuring HttpClient via DSL.
 *
 * Call `core.createClient()` to create a new HttpClient instance with all configured plugins.
 */
val NetworkPlugin = createMultiplatformPlugin(
    name = NETWORK_PLUGIN_NAME,
    createConfig = { MultiplatformHttpClientConfig() },
    body = {
        val engineModule = DI.Module(
            name = "$NETWORK_PLUGIN_NAME-engine",
            init = {
                bind<HttpClientEngineFactory<*>>() with factory<Any, Any, HttpClientEngineFactory<*>> {
                    // The lambda reads config.engine when the binding is resolved.
                    config.engine
                }
            },
        )
        val configsModule = DI.Module(
            name = "$NETWORK_PLUGIN_NAME-configs",
            init = {
                bind<Map<String, PluginConfig<Any, Any>>>() with factory<Any, Any, Map<String, PluginConfig<Any, Any>>> {
                    config.configs
                }
            },
        )
        onBuildingDI {
            DI {
                // Importing both modules is required, since createClient retrieves the engine and
                // the configs map from this DI.
                importAll(engineModule, configsModule)
            }
        }
    },
)
