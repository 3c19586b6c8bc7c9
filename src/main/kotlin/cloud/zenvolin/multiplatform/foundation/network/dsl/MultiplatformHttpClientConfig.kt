package cloud.zenvolin.multiplatform.foundation.network.dsl

import cloud.zenvolin.multiplatform.foundation.network.engine.MultiplatformEngine
import cloud.zenvolin.multiplatform.foundation.network.httpCache.buildStandardHttpCache
import cloud.zenvolin.multiplatform.foundation.network.logging.buildStandardLogging
import cloud.zenvolin.multiplatform.foundation.network.serialization.json.buildStandardContentNegotiation

import io.ktor.client.engine.HttpClientEngineConfig
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.plugins.api.ClientPluginInstance
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.contentnegotiation.ContentNegotiationConfig
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.LoggingConfig

/**
 * Configuration builder for a multiplatform HTTP client.
 *
 * Provides a DSL for configuring the HTTP client engine and plugins such as
 * HTTP caching, content negotiation and logging. Plugins can be customized or replaced
 * as needed.
 */
class MultiplatformHttpClientConfig {
    /**
     * The star projection lets an engine factory with any engine config type be stored.
     */
    internal var engine: HttpClientEngineFactory<*> = MultiplatformEngine

    /**
     * Each key only ever holds the config for its own plugin, which the typed setters
     * below keep. All three plugins start with their standard config, so a plugin is installed
     * with defaults unless its entry is replaced.
     */
    internal val configs = mutableMapOf<String, PluginConfig<Any, Any>>(
        HTTP_CACHE to buildStandardHttpCache(),
        LOGGING to buildStandardLogging(),
        CONTENT_NEGOTIATION to buildStandardContentNegotiation()
    )

    /**
     * Sets the HTTP client engine.
     *
     * @param engine The engine factory to use
     */
    fun <T : HttpClientEngineConfig> engine(engine: HttpClientEngineFactory<T>) {
        this.engine = engine
    }

    /**
     * Configures the HTTP cache plugin.
     *
     * Sets a plugin configuration for HTTP caching, allowing
     * customization of cache behavior.
     *
     * @param config The plugin configuration for HttpCache
     */
    fun httpCache(config: PluginConfig<HttpCache.Config, HttpCache>) {
        // Assigning overwrites the existing entry, so the last call for a key wins. A later
        // standard call discards an earlier custom one, and the reverse.
        this.configs[HTTP_CACHE] = config
    }

    /**
     * Configures the logging plugin.
     *
     * Sets a plugin configuration for logging.
     *
     * @param config The plugin configuration for Logging
     */
    fun logging(config: PluginConfig<LoggingConfig, ClientPluginInstance<LoggingConfig>>) {
        // The same key as the initial entry, so this replaces the standard logging setup rather
        // than adding a second one.
        this.configs[LOGGING] = config
    }

    /**
     * Configures the content negotiation plugin.
     *
     * Sets a plugin configuration for content negotiation, allowing
     * customization of serialization and deserialization behavior.
     *
     * @param config The plugin configuration for ContentNegotiation
     */
    fun contentNegotiation(config: PluginConfig<ContentNegotiationConfig, ClientPluginInstance<ContentNegotiationConfig>>) {
        // The same key as the initial entry, so this replaces the standard content negotiation
        // setup rather than adding a second one.
        this.configs[CONTENT_NEGOTIATION] = config
    }

    /**
     * Configures the HTTP cache plugin with a custom plugin instance.
     *
     * @param configure Lambda to customize the cache configuration
     */
    fun customHttpCache(configure: HttpCache.Config.() -> Unit) {
        // The lambda is the whole configuration; none of the standard cache defaults are applied.
        httpCache(PluginConfig.Custom(plugin = HttpCache, configure = configure))
    }

    /**
     * Enables the HTTP cache plugin with the default standard configuration.
     *
     * This applies the built-in [buildStandardHttpCache] setup.
     *
     * @param modify Optional lambda to customize the default cache configuration
     */
    fun standardHttpCache(modify: (HttpCache.Config.() -> Unit)? = null) {
        // A null modify keeps the standard configuration unchanged; otherwise modify adjusts the
        // defaults.
        httpCache(buildStandardHttpCache(modify))
    }

    /**
     * Configures the Logging plugin with a custom plugin instance.
     *
     * @param configure Lambda to customize the Logging configuration
     */
    fun customLogging(configure: LoggingConfig.() -> Unit) {
        // Replaces the standard logging setup entirely; the defaults are not merged in.
        logging(PluginConfig.Custom(plugin = Logging, configure = configure))
    }

    /**
     * Enables the Logging plugin using the default standard configuration.
     *
     * This applies the built-in [buildStandardLogging] setup.
     *
     * @param modify Optional lambda to customize the default Logging configuration
     */
    fun standardLogging(modify: (LoggingConfig.() -> Unit)? = null) {
        logging(buildStandardLogging(modify))
    }

    /**
     * Configures the content negotiation plugin with a custom plugin instance.
     *
     * @param configure Lambda to customize the content negotiation configuration
     */
    fun customContentNegotiation(configure: ContentNegotiationConfig.() -> Unit) {
        // Replaces the standard setup entirely, so the lambda must register every serializer that
        // is needed.
        contentNegotiation(PluginConfig.Custom(plugin = ContentNegotiation, configure = configure))
    }

    /**
     * Enables the content negotiation plugin using the default standard configuration.
     *
     * This applies the built-in [buildStandardContentNegotiation] setup.
     *
     * @param modify Optional lambda to customize the default content negotiation configuration
     */
    fun standardContentNegotiation(modify: (ContentNegotiationConfig.() -> Unit)? = null) {
        contentNegotiation(buildStandardContentNegotiation(modify))
    }
}

/**
 * Private identifier used to register/lookup the HTTP cache plugin config.
 *
 * Allows the DSL to:
 * - Initialize with a default plugin config in the plugin map
 * - Replace it when a custom configuration is provided
 */
private const val HTTP_CACHE = "http-cache"

/**
 * Private identifier used to register/lookup the logging plugin config.
 *
 * Allows the DSL to:
 * - Initialize with a default plugin config in the plugin map
 * - Replace it when a custom configuration is provided
 */
private const val LOGGING = "logging"

/**
 * Identifier used to register/lookup the content negotiation plugin config.
 *
 * Allows the DSL to:
 * - Initialize with a default plugin config in the plugin map
 * - Replace it when a custom configuration is provided
 */
const val CONTENT_NEGOTIATION = "content-negotiation"
