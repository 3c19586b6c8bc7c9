/*
 * A plugin has a name, makes a fresh config, and configures a builder holding that config.
 */
package cloud.zenvolin.multiplatform.foundation.core.plugins

import cloud.zenvolin.multiplatform.foundation.core.dsl.MultiplatformPluginBuilder

public interface MultiplatformPlugin<PluginConfig: Any> {

    public val name: String

    public val createConfiguration: () -> PluginConfig

    public val configure: MultiplatformPluginBuilder<PluginConfig>.() -> Unit
}
