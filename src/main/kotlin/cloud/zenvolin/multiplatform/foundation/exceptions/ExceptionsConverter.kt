package cloud.zenvolin.multiplatform.foundation.exceptions

/**
 * Converts a caught throwable by throwing the app's own exception; returning leaves it unchanged.
 */
public fun interface ExceptionsConverter {
    public fun convert(throwable: Throwable)
}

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
