/*
 * Bundles the Android context and plugin config passed to the keystore factory.
 */
package cloud.zenvolin.multiplatform.foundation.secure.dsl

import android.content.Context

data class MultiplatformKeystoreArgs(
    val context: Context,
    val config: KeystorePluginConfig
)
