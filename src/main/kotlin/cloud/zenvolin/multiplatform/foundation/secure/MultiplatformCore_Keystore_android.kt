/*
 * Resolves the core's Keystore from the DI container registered under KEYSTORE_PLUGIN_NAME. A
 * directly bound Keystore wins; otherwise the core's context and the plugin config are bundled
 * into MultiplatformKeystoreArgs and passed to a DI factory. The lookup runs on every property
 * access.
 */
package cloud.zenvolin.multiplatform.foundation.secure

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.context.context
import cloud.zenvolin.multiplatform.foundation.secure.dsl.KeystorePluginConfig
import cloud.zenvolin.multiplatform.foundation.secure.dsl.MultiplatformKeystoreArgs
import cloud.zenvolin.multiplatform.foundation.secure.services.Keystore
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

val MultiplatformCore.keystore: Keystore
    get() {
        // Reading this property before the keystore plugin is installed throws
        // IllegalStateException.
        val di = plugins[KEYSTORE_PLUGIN_NAME] ?: throw IllegalStateException(
            "You need to install the KeystorePlugin plugin"
        )

        // A keystore bound directly in the plugin's DI takes precedence
        val customKeystore by di.instanceOrNull<Keystore>()
        customKeystore?.let {
            return it
        }

        val config by di.instance<KeystorePluginConfig>()
        val args = MultiplatformKeystoreArgs(context = context, config = config)
        // The factory binding receives these args, giving the created keystore the Android context
        // and plugin config.
        val keystore by di.instance<MultiplatformKeystoreArgs, Keystore>(arg = args)
        return keystore
    }
