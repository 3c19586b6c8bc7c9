package cloud.zenvolin.multiplatform.foundation.network

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.network.dsl.PluginConfig
import cloud.zenvolin.multiplatform.foundation.serialization.SERIALIZATION_PLUGIN_NAME
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import org.kodein.di.instance

/**
 * Creates a new instance of HttpClient with all configuration from the NetworkPlugin.
 * Install all configured plugins and apply custom configuration.
 *
 * Accesses DI through the installed plugin instance.
 *
 * @param block Additional custom configuration for the HttpClient.
 * @return A configured HttpClient instance.
 */
fun MultiplatformCore.createClient(
    block: HttpClientConfig<*>.() -> Unit = { },
): HttpClient {
    // A missing plugin entry is null and fails here with a message, not with a later lookup
    // error.
    val di = plugins[NETWORK_PLUGIN_NAME] ?: error("You need to install the NetworkPlugin plugin")
    // Serialization is optional. Without it json stays null and ContentNegotiation gets no Json
    // format from here.
    val serializationDI = plugins[SERIALIZATION_PLUGIN_NAME]

    val engine by di.instance<HttpClientEngineFactory<*>>()
    val configs by di.instance<Map<String, PluginConfig<Any, Any>>>()
    val json = serializationDI?.let {
        val json by it.instance<Json>()
        json
    }

    return HttpClient(engine) {
        configs.forEach {
            when (val config = it.value) {
                is PluginConfig.Custom<Any, Any> -> {
                    // Custom entries install with their own configure only. Neither modify nor the
                    // shared Json is applied.
                    install(config.plugin, config.configure)
                }

                is PluginConfig.Disabled -> Unit
                is PluginConfig.Standard<Any, Any> -> {
                    install(config.plugin) {
                        config.configure(this)
                        config.modify?.invoke(this)
                        // Json is registered after configure and modify, so it is added on top of
                        // whatever they set up.
                        if (this is ContentNegotiationConfig && json != null) {
                            json(json)
                        }
                    }
                }
            }
        }
        // Runs after every plugin install, so caller settings can add to or override them.
        block()
    }
}
