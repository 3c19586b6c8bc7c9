package cloud.zenvolin.multiplatform.foundation.network.extensions

import io.ktor.client.request.HttpRequestBuilder

/**
 * Appends each pair as a URL query parameter; pairs with a null value are skipped.
 */
fun HttpRequestBuilder.query(
    vararg pairs: Pair<String, Any?>
) {
    url {
        for ((key, value) in pairs) {
            value?.let {
                // Append keeps earlier values, so a repeated key yields repeated parameters.
                parameters.append(key, it.toString())
            }
        }
    }
}
