/*
 * Tests the network plugin against a local JDK HTTP server and against a mock engine. The first
 * test shows that query leaves out null values, keeps repeated names in order, and that the body
 * decodes into Greeting with SerializationPlugin installed. The second shows the DSL swapping the
 * engine, turning HttpCache off and replacing the logging config. The third shows that
 * createClient needs the plugin.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.network.NetworkPlugin
import cloud.zenvolin.multiplatform.foundation.network.createClient
import cloud.zenvolin.multiplatform.foundation.network.dsl.PluginConfig
import cloud.zenvolin.multiplatform.foundation.network.extensions.query
import cloud.zenvolin.multiplatform.foundation.network.test.ktor.extensions.MockEngineFactory
import cloud.zenvolin.multiplatform.foundation.serialization.SerializationPlugin
import com.sun.net.httpserver.HttpServer
import io.ktor.client.call.body
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.pluginOrNull
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts a JDK HTTP server on 127.0.0.1 that answers every GET with [json] and hands on its query. */
fun startJsonServer(json: String, onQuery: (String?) -> Unit = {}): HttpServer =
    HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // The context "/" matches every path by prefix, so /greeting and any other path get the
        // same answer.
        createContext("/") { exchange ->
            onQuery(exchange.requestURI.rawQuery)
            // The length is taken from the bytes, not the string, so non-ASCII JSON still gets the
            // right Content-Length; toByteArray encodes as UTF-8.
            val bytes = json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // HttpExchange needs the status and a fixed length sent before the body. Closing the
            // body stream through use ends the exchange.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        // The server starts on the default executor, so callers must call stop(0) when they are
        // done.
        start()
    }

@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Test
    fun `createClient sends the query and decodes JSON with the app's Json`() {
        // The server callback sets this, and the test checks it after the request has completed.
        var query: String? = null
        val server = startJsonServer("""{"text":"hi"}""") { query = it }
        val core = MultiplatformCore {
            install(SerializationPlugin)
            install(NetworkPlugin)
        }
        val greeting = runBlocking {
            core.createClient().use {
                // Worked case: the pairs a=1, b=null and a=x give the raw query a=1&a=x. The null
                // pair is dropped, while order and the repeated name are kept.
                it.get("http://127.0.0.1:${server.address.port}/greeting") { query("a" to 1, "b" to null, "a" to "x") }
                    .body<Greeting>()
            }
        }
        server.stop(0)
        assertEquals(Greeting("hi"), greeting)
        assertEquals("a=1&a=x", query)
    }

    @Test
    fun `the DSL sets the engine and turns plugins off or replaces their config`() {
        val logged = mutableListOf<String>()
        val core = MultiplatformCore {
            install(NetworkPlugin) {
                // MockEngineFactory replaces the real engine, so no network is used and the reply
                // echoes the request's path.
                engine(MockEngineFactory { request -> respond("pong to ${request.url.encodedPath}") })
                // Disabled leaves HttpCache out entirely, which pluginOrNull returning null checks
                // below.
                httpCache(PluginConfig.Disabled)
                // customLogging swaps in this logger, so the client's log lines are collected in
                // logged.
                customLogging { logger = object : Logger { override fun log(message: String) { logged += message } } }
            }
        }
        val client = core.createClient()
        assertEquals("pong to /ping", runBlocking { client.get("http://example.test/ping").bodyAsText() })
        assertNull(client.pluginOrNull(HttpCache))
        assertTrue(logged.any { "/ping" in it })
        // A default install keeps HttpCache on.
        assertNotNull(MultiplatformCore { install(NetworkPlugin) }.createClient().pluginOrNull(HttpCache))
    }

    @Test
    fun `createClient without the plugin fails`() {
        // createClient on a core without NetworkPlugin throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { MultiplatformCore().createClient() }
    }
}
