/*
 * Registers the keystore plugin, whose DI container exposes the plugin's configuration and binds
 * Keystore either to a keystore supplied in that configuration or to MultiplatformKeystore
 * instances built from arguments.
 */
package cloud.zenvolin.multiplatform.foundation.secure

import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPluginImpl
import cloud.zenvolin.multiplatform.foundation.core.plugins.createMultiplatformPlugin
import cloud.zenvolin.multiplatform.foundation.secure.dsl.KeystorePluginConfig
import cloud.zenvolin.multiplatform.foundation.secure.dsl.MultiplatformKeystoreArgs
import cloud.zenvolin.multiplatform.foundation.secure.services.Keystore
import cloud.zenvolin.multiplatform.foundation.secure.services.MultiplatformKeystore
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.factory
import org.kodein.di.multiton
import org.kodein.di.singleton

const val KEYSTORE_PLUGIN_NAME = "multiplatform-keystore"
val KeystorePlugin: MultiplatformPluginImpl<KeystorePluginConfig> = createMultiplatformPlugin(
    name = KEYSTORE_PLUGIN_NAME,
    createConfig = ::KeystorePluginConfig,
) {
    // Read into a local so the smart cast to non-null holds inside the singleton binding below.
    val customKeystoreInstance = config.keystore

    onBuildingDI {
        // With silent overrides disabled, binding the same type twice in this container is
        // rejected instead of replacing the earlier binding.
        DI(allowSilentOverride = false) {
            // This line allow other modules or plugins to retrieve the configuration of the plugin
            bind<KeystorePluginConfig>() with factory { _: Any -> config }

            // A supplied keystore is shared as one instance, while the multiton creates and caches
            // one MultiplatformKeystore for each distinct args value, so equal args give back the
            // same keystore.
            if (customKeystoreInstance != null)
                bind<Keystore>() with singleton { customKeystoreInstance }
            else
                bind<Keystore>() with multiton { args: MultiplatformKeystoreArgs ->
                    MultiplatformKeystore(args)
                }
        }
    }
}
