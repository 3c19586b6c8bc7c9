/*
 * Wraps Ktor's ContentNegotiation plugin in a PluginConfig.Standard with the caller's optional
 * modify lambda; unlike the other builders here, its declared return type is the Standard subtype
 * itself.
 */
package cloud.zenvolin.multiplatform.foundation.network.serialization.json

import cloud.zenvolin.multiplatform.foundation.network.dsl.PluginConfig
import io.ktor.client.plugins.api.ClientPluginInstance
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig

public fun buildStandardContentNegotiation(
    modify: (ContentNegotiationConfig.() -> Unit)? = null
): PluginConfig.Standard<ContentNegotiationConfig, ClientPluginInstance<ContentNegotiationConfig>> {
    return PluginConfig.Standard(
        plugin = ContentNegotiation,
        configure = ContentNegotiationConfig::configureStandardContentNegotiation,
        modify = modify,
    )
}

/**
 * The body is empty, so this step registers no converter such as JSON; one can be registered
 * through modify.
 */
private fun ContentNegotiationConfig.configureStandardContentNegotiation() {
}
