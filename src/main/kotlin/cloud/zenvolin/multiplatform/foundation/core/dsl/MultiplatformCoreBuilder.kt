/*
 * Each install makes a fresh config, lets the caller's block adjust it, runs the plugin's
 * configure on a builder around it, and stores the resulting DI container by plugin name.
 */
package cloud.zenvolin.multiplatform.foundation.core.dsl

import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPlugin
import org.kodein.di.DI

public class MultiplatformCoreBuilder {

    /** DI containers of the installed plugins, keyed by plugin name. */
    val plugins: MutableMap<String, DI> = mutableMapOf()

    public fun <PluginConfig: Any> install(plugin: MultiplatformPlugin<PluginConfig>, configure: PluginConfig.() -> Unit) {

        val config = plugin.createConfiguration()
        config.configure()

        val builder = MultiplatformPluginBuilder<PluginConfig>(config)
        plugin.configure.invoke(builder)

        // A repeated name replaces the earlier container.
        plugins[plugin.name] = builder.di
    }

    public fun <PluginConfig: Any> install(plugin: MultiplatformPlugin<PluginConfig>) {
        install(plugin) { }
    }
}
