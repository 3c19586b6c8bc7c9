/*
 * Keystore plugin settings: an optional keystore instance and a defaulted storage filename.
 */
package cloud.zenvolin.multiplatform.foundation.secure.dsl

import cloud.zenvolin.multiplatform.foundation.secure.services.Keystore

class KeystorePluginConfig {
    var keystore: Keystore? = null
    var filename: String = "K_SECURE_STORAGE_ENCRYPTED_STORAGE_SHARED_PREF"
}
