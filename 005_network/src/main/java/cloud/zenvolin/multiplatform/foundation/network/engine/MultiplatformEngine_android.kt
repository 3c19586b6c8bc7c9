package cloud.zenvolin.multiplatform.foundation.network.engine

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Android actual of the expected engine factory; clients built from it on Android run on OkHttp.
 */
public actual val MultiplatformEngine: HttpClientEngineFactory<*> = OkHttp
