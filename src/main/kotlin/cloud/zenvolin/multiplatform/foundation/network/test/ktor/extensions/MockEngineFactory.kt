/*
 * Builds Ktor mock HTTP engines whose configuration always includes one fixed request handler, so
 * clients get canned responses instead of network calls.
 */
package cloud.zenvolin.multiplatform.foundation.network.test.ktor.extensions

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.MockEngineConfig
import io.ktor.client.engine.mock.MockRequestHandleScope
import io.ktor.client.request.HttpRequestData
import io.ktor.client.request.HttpResponseData

open class MockEngineFactory(
    private val handler: suspend MockRequestHandleScope.(HttpRequestData) -> HttpResponseData
) : HttpClientEngineFactory<MockEngineConfig> {

    override fun create(block: MockEngineConfig.() -> Unit): HttpClientEngine =
        MockEngineConfig().also { config ->
            block(config)
            // Added after the caller's block runs, so any handlers that block adds come earlier in
            // the config's list.
            config.addHandler(handler)
        }.let { MockEngine(it) }
}
