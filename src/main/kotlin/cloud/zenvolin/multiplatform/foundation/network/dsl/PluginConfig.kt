package cloud.zenvolin.multiplatform.foundation.network.dsl

import io.ktor.client.plugins.HttpClientPlugin

/**
 * Represents different configuration strategies for Ktor Client plugins.
 *
 * This sealed interface provides three ways to configure plugins:
 *
 * - [Disabled]: plugin is turned off
 * - [Standard]: preconfigured plugin with an optional [Standard.modify] lambda
 * - [Custom]: plugin with a configuration provided by the user
 */
sealed interface PluginConfig<out TBuilder, out TPlugin> {

    /**
     * Marks the plugin as disabled.
     */
    data object Disabled : PluginConfig<Nothing, Nothing>

    /**
     * Preconfigured plugin.
     *
     * The [plugin] and its [configure] are prepared for a default usage.
     *
     * It's also possible to provide a [modify] lambda that modifies the default
     * configuration.
     */
    data class Standard<TBuilder : Any, TPlugin : Any>(
        val plugin: HttpClientPlugin<TBuilder, TPlugin>,
        val configure: TBuilder.() -> Unit,
        val modify: (TBuilder.() -> Unit)? = null,
    ) : PluginConfig<TBuilder, TPlugin>

    /**
     * Plugin configuration that is in a raw format and customized by the user.
     */
    data class Custom<TBuilder : Any, TPlugin : Any>(
        val plugin: HttpClientPlugin<TBuilder, TPlugin>,
        val configure: TBuilder.() -> Unit,
    ) : PluginConfig<TBuilder, TPlugin>
}
