/*
 * Builds a PluginConfig.Standard for Ktor's HttpCache plugin, pairing it with a standard setup
 * function and the caller's optional modify lambda; the standard setup body is empty, so it
 * changes no cache setting itself.
 */
package cloud.zenvolin.multiplatform.foundation.network.httpCache

import cloud.zenvolin.multiplatform.foundation.network.dsl.PluginConfig
import io.ktor.client.plugins.cache.HttpCache

public fun buildStandardHttpCache(
    modify: (HttpCache.Config.() -> Unit)? = null,
): PluginConfig<HttpCache.Config, HttpCache> {
    return PluginConfig.Standard(
        plugin = HttpCache,
        configure = HttpCache.Config::configureStandardHttpCache,
        modify = modify,
    )
}

private fun HttpCache.Config.configureStandardHttpCache() {
}
