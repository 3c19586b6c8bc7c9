package cloud.zenvolin.multiplatform.foundation.network.engine

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

/**
 * Android engine factory; clients built from it on Android run on OkHttp.
 */
public val MultiplatformEngine: HttpClientEngineFactory<*> = OkHttp
