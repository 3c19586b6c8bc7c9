/*
 * Installs a plugin whose DI container binds the Android Context from its builder config as a
 * singleton, so the MultiplatformCore context extension can resolve it.
 */
package cloud.zenvolin.multiplatform.foundation.core.context

import android.content.Context
import cloud.zenvolin.multiplatform.foundation.core.context.dsl.AndroidContextPluginBuilder
import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPluginImpl
import cloud.zenvolin.multiplatform.foundation.core.plugins.createMultiplatformPlugin
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * The context extension looks up this plugin's DI by this key.
 */
const val ANDROID_CONTEXT_PLUGIN_NAME = "multiplatform-android-context"

val AndroidContextPlugin: MultiplatformPluginImpl<AndroidContextPluginBuilder> = createMultiplatformPlugin(
    name = ANDROID_CONTEXT_PLUGIN_NAME,
    createConfig = ::AndroidContextPluginBuilder
) {
    // Throws if the builder's context was never set; this runs outside onBuildingDI.
    val context = config.context ?: throw IllegalArgumentException("Application context required")
    onBuildingDI {
        DI {
            bind<Context>() with singleton { context }
        }
    }
}
