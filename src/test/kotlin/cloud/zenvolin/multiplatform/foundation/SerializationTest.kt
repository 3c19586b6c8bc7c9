/*
 * Tests that createJsonSerializer hands back the Json set in SerializationPlugin's config and
 * fails on a core without the plugin. Greeting is also used by the network test and the example.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.serialization.SerializationPlugin
import cloud.zenvolin.multiplatform.foundation.serialization.extensions.createJsonSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The plugin generates a serializer for this class, which body and decodeFromString need.
 */
@Serializable
data class Greeting(val text: String)

@RunWith(RobolectricTestRunner::class)
class SerializationTest {
    @Test
    fun `createJsonSerializer returns the app's Json`() {
        val core = MultiplatformCore { install(SerializationPlugin) { json = Json { ignoreUnknownKeys = true } } }
        // The default Json would reject the unknown field extra, so this decode succeeds only if
        // the configured ignoreUnknownKeys Json is the one returned.
        assertEquals(Greeting("hi"), core.createJsonSerializer().decodeFromString<Greeting>("""{"text":"hi","extra":1}"""))
        assertThrows(IllegalStateException::class.java) { MultiplatformCore().createJsonSerializer() }
    }
}
