/*
 * Tests exceptionsQuery on a Service whose converter turns an IOException into an AppException and
 * lets other exceptions pass. A returned value comes back as is. A converter that throws replaces
 * the original exception. A converter that returns normally leaves the same original object to be
 * rethrown. A core without the plugin makes the call fail.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.services.Service
import cloud.zenvolin.multiplatform.foundation.exceptions.ExceptionsConverter
import cloud.zenvolin.multiplatform.foundation.exceptions.ExceptionsConverterPlugin
import cloud.zenvolin.multiplatform.foundation.exceptions.exceptionsQuery
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Wraps the original exception, so the tests can check the original's message through cause.
 */
class AppException(cause: Throwable) : Exception(cause)

@RunWith(RobolectricTestRunner::class)
class ExceptionsTest {
    private val service = Service(MultiplatformCore {
        install(ExceptionsConverterPlugin) {
            // The converter signals a conversion by throwing; returning normally means the
            // exception is left unchanged.
            converter = ExceptionsConverter { if (it is IOException) throw AppException(it) }
        }
    })

    @Test
    fun `exceptionsQuery returns the value or throws the converted exception`() {
        assertEquals(5, runBlocking { service.exceptionsQuery { 5 } })
        val converted = assertThrows(AppException::class.java) {
            runBlocking { service.exceptionsQuery { throw IOException("offline") } }
        }
        assertEquals("offline", converted.cause?.message)
    }

    @Test
    fun `an exception the converter lets through is rethrown unchanged`() {
        val original = IllegalArgumentException("bad")
        // assertSame proves the rethrown exception is the very instance that was thrown, not a
        // wrapper or a copy.
        assertSame(original, assertThrows(IllegalArgumentException::class.java) {
            runBlocking { service.exceptionsQuery { throw original } }
        })
    }

    @Test
    fun `exceptionsQuery without the plugin fails`() {
        assertThrows(IllegalStateException::class.java) {
            // The call fails on the plugin lookup, even though the block itself would return 1.
            runBlocking { Service(MultiplatformCore()).exceptionsQuery { 1 } }
        }
    }
}
