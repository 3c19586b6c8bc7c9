package cloud.zenvolin.multiplatform.foundation.core

import cloud.zenvolin.multiplatform.foundation.core.dsl.MultiplatformCoreBuilder
import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPlugin
import org.kodein.di.DI

class MultiplatformCore(
    private val configure: MultiplatformCoreBuilder.() -> Unit = {}
) {

    // Built once when the core is constructed; later changes need modify, which builds a new core.
    val plugins = MultiplatformCoreBuilder().apply(configure).plugins

    /**
     * Returns a DI interface for the plugin, or null if it isn't installed
     */
    fun <Config : Any> pluginOrNull(plugin: MultiplatformPlugin<Config>): DI? {
        return plugins[plugin.name]
    }

    /**
     * Returns a DI interface for the plugin, or throws an exception if it isn't installed.
     *
     * @return the plugin's DI interface.
     */
    fun <Config : Any> plugin(plugin: MultiplatformPlugin<Config>): DI {
        return pluginOrNull(plugin)
            ?: throw NullPointerException("Requested plugin ${plugin.name} is not installed")
    }

    fun modify(
        modify: MultiplatformCoreBuilder.() -> Unit
    ): MultiplatformCore = MultiplatformCore {
        configure()
        modify()
    }

}
