/*
 * A store of string secrets by key, which core.keystore and Service.keystore return.
 */
package cloud.zenvolin.multiplatform.foundation.secure.services

/**
 * Where the app stores its secrets.
 */
interface Keystore {
    fun get(key: String): String?

    /**
     * A null value removes the key.
     */
    fun set(key: String, value: String?)
}
