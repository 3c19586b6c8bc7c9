package cloud.zenvolin.multiplatform.foundation.exceptions

public inline suspend fun <T> ExceptionsConverter.exceptionsQuery(
    block: suspend () -> T
): T {
    try {
        return block()
    } catch (e: Throwable) {
        convert(e)
        // If convert returns normally, the original throwable is rethrown unchanged.
        throw e
    }
}
