/*
 * Holds a plugin's config and its DI container, which stays empty until onBuildingDI replaces it.
 */
package cloud.zenvolin.multiplatform.foundation.core.dsl

import org.kodein.di.DI

public class MultiplatformPluginBuilder<PluginConfig: Any>(public val config: PluginConfig) {

    internal var di: DI = DI { }
    public fun onBuildingDI(body: () -> DI) {
        di = body()
    }
}
