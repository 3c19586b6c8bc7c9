/*
 * Tests the keystore plugin. With the default store, secrets round-trip through cores built anew,
 * do not appear in plain text in the preferences XML, and are removed by a null value. With an
 * app-supplied Keystore, both core.keystore and Service.keystore return that very object. Each
 * test first registers the in-memory AndroidKeyStore provider.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.context.AndroidContextPlugin
import cloud.zenvolin.multiplatform.foundation.core.services.Service
import cloud.zenvolin.multiplatform.foundation.secure.KeystorePlugin
import cloud.zenvolin.multiplatform.foundation.secure.keystore
import cloud.zenvolin.multiplatform.foundation.secure.services.Keystore
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreProvider

@RunWith(RobolectricTestRunner::class)
class KeystoreTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds a new core on each call, so every write and read goes through a keystore opened anew;
     * this shows the values live in the file.
     */
    private fun newCore() = MultiplatformCore {
        install(AndroidContextPlugin) { context = app }
        install(KeystorePlugin) { filename = "secrets" }
    }

    @Before
    fun registerKeystore() = AndroidKeyStoreProvider.register()

    @Test
    fun `secrets are stored encrypted and read back, also by a keystore opened anew`() {
        newCore().keystore.set("api token", "my secret")
        assertEquals("my secret", newCore().keystore.get("api token"))
        // The name secrets.xml follows from filename = "secrets" in newCore; SharedPreferences
        // keep their XML files under shared_prefs.
        val file = File(app.dataDir, "shared_prefs/secrets.xml").readText()
        // Passes only if neither the key name nor the value appears as plain text in the file.
        assertFalse("api token" in file || "my secret" in file)
        newCore().keystore.set("api token", null)
        assertNull(newCore().keystore.get("api token"))
    }

    @Test
    fun `the app's own keystore is used when set`() {
        val appKeystore = object : Keystore {
            override fun get(key: String): String? = null
            override fun set(key: String, value: String?) = Unit
        }
        val core = MultiplatformCore { install(KeystorePlugin) { keystore = appKeystore } }
        assertSame(appKeystore, core.keystore)
        assertSame(appKeystore, Service(core).keystore)
        // A core without KeystorePlugin throws IllegalStateException when keystore is read.
        assertThrows(IllegalStateException::class.java) { MultiplatformCore().keystore }
    }
}
