package cloud.zenvolin.multiplatform.foundation.core.plugins

import cloud.zenvolin.multiplatform.foundation.core.dsl.MultiplatformPluginBuilder

/**
 * Data class equality includes both lambdas, so same-named plugins holding distinct lambda objects
 * compare unequal.
 */
data class MultiplatformPluginImpl<PluginConfig : Any>(
    override val name: String,
    override val createConfiguration: () -> PluginConfig,
    override val configure: MultiplatformPluginBuilder<PluginConfig>.() -> Unit
) : MultiplatformPlugin<PluginConfig>

/**
 * Builds a plugin from its name, the factory of its config and the body that configures it.
 */
fun <PluginConfig : Any> createMultiplatformPlugin(
    name: String,
    createConfig: () -> PluginConfig,
    body: MultiplatformPluginBuilder<PluginConfig>.() -> Unit
): MultiplatformPluginImpl<PluginConfig> = MultiplatformPluginImpl(name, createConfig, body)
