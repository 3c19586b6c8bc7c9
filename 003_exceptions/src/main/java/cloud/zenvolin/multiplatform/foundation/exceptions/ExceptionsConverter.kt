package cloud.zenvolin.multiplatform.foundation.exceptions

suspend fun <T> ExceptionsConverter.exceptionsQuery(block: suspend () -> T): T {
    try {
        return block.invoke()
    } catch (e: Throwable) {
        convert(e)
        // Reached only if convert returns; the original throwable then propagates unchanged.
        throw e
    }
}
