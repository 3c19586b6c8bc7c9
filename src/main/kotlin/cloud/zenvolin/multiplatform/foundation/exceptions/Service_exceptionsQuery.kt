/*
 * Runs a suspending block through the ExceptionsConverter held in the MULTIPLATFORM_EXCEPTIONS
 * plugin's DI container and returns the block's result.
 */
package cloud.zenvolin.multiplatform.foundation.exceptions

import cloud.zenvolin.multiplatform.foundation.core.services.Service
import org.kodein.di.instance

suspend fun <T> Service.exceptionsQuery(body: suspend () -> T): T {
    // A missing plugin entry raises IllegalStateException.
    val di = core.plugins[MULTIPLATFORM_EXCEPTIONS] ?: error("You need to install the ExceptionsConverterPlugin plugin")
    // The delegated property resolves the converter lazily, on first use in the next line.
    val converter by di.instance<ExceptionsConverter>()
    return converter.exceptionsQuery(body)
}
