/*
 * Wraps Ktor's Logging plugin in a PluginConfig.Standard, pairing a fixed standard setup with the
 * caller's optional modify lambda; PluginConfig.Standard receives both and decides how they are
 * applied.
 */
package cloud.zenvolin.multiplatform.foundation.network.logging

import cloud.zenvolin.multiplatform.foundation.network.dsl.PluginConfig
import io.ktor.client.plugins.api.ClientPluginInstance
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig

public fun buildStandardLogging(
    modify: (LoggingConfig.() -> Unit)? = null,
): PluginConfig<LoggingConfig, ClientPluginInstance<LoggingConfig>> {
    return PluginConfig.Standard(
        plugin = Logging,
        configure = LoggingConfig::configureStandardLogging,
        modify = modify,
    )
}

private fun LoggingConfig.configureStandardLogging() {
    // Standard baseline: INFO level, written through Ktor's DEFAULT logger.
    level = LogLevel.INFO
    logger = Logger.DEFAULT
}
