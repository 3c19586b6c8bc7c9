/*
 * Registers a plugin whose config carries an ExceptionsConverter and, when the DI container is
 * built, binds that converter so it can be looked up.
 */
package cloud.zenvolin.multiplatform.foundation.exceptions

import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPluginImpl
import cloud.zenvolin.multiplatform.foundation.core.plugins.createMultiplatformPlugin
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory

public const val MULTIPLATFORM_EXCEPTIONS: String = "multiplatform-exceptions"

public class ExceptionsConverterPluginConfig {
    /**
     * Lateinit, so it must be assigned before the binding is resolved, or reading it throws.
     */
    public lateinit var converter: ExceptionsConverter
}

public val ExceptionsConverterPlugin: MultiplatformPluginImpl<ExceptionsConverterPluginConfig> =
    createMultiplatformPlugin(
        MULTIPLATFORM_EXCEPTIONS,
        ::ExceptionsConverterPluginConfig
    ) {
        onBuildingDI {
            DI {
                // The factory ignores its argument and reads config.converter again on each call.
                bind<ExceptionsConverter>() with factory { _: Any ->
                    config.converter
                }
            }
        }
    }
