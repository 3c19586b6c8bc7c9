/*
 * Implements Keystore over EncryptedSharedPreferences, so both key names and values are encrypted
 * in the preferences file that args.config.filename names. The master key comes from the Android
 * keystore.
 */
package cloud.zenvolin.multiplatform.foundation.secure.services

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import cloud.zenvolin.multiplatform.foundation.secure.dsl.MultiplatformKeystoreArgs

/**
 * Keeps the secrets in EncryptedSharedPreferences, in the file that the plugin config names.
 */
class MultiplatformKeystore(args: MultiplatformKeystoreArgs) : Keystore {

    /**
     * Opened once, when the instance is built. Key names use AES256-SIV, which is deterministic,
     * so the same name always maps to the same stored entry; values use AES256-GCM.
     */
    private val preferences = EncryptedSharedPreferences.create(
        args.context,
        args.config.filename,
        MasterKey.Builder(args.context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    override fun get(key: String): String? = preferences.getString(key, null)

    override fun set(key: String, value: String?) {
        val editor = preferences.edit()
        if (value == null) editor.remove(key) else editor.putString(key, value)
        // commit writes synchronously, so a later get, even through a freshly built instance, sees
        // the change.
        editor.commit()
    }
}
