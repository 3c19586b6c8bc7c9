/*
 * Tests createRoomDatabaseBuilder with NotesDb. A core with AndroidContextPlugin and RoomPlugin
 * yields a builder whose database writes to the named file and returns rows in id order. A core
 * without RoomPlugin throws IllegalStateException.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.context.AndroidContextPlugin
import cloud.zenvolin.multiplatform.foundation.room.RoomPlugin
import cloud.zenvolin.multiplatform.foundation.storages.room.createRoomDatabaseBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun `the builder opens the named database file and keeps rows`() {
        val core = MultiplatformCore {
            install(AndroidContextPlugin) { context = app }
            // name becomes the database file name, which getDatabasePath later finds.
            install(RoomPlugin<NotesDb>()) { name = "notes.db" }
        }
        val db = core.createRoomDatabaseBuilder<NotesDb>().allowMainThreadQueries().build()
        db.notes().insert(Note(1, "first"))
        db.notes().insert(Note(2, "second"))
        assertEquals(listOf(Note(1, "first"), Note(2, "second")), db.notes().all())
        assertTrue(app.getDatabasePath("notes.db").exists())
        // Closing releases the database file.
        db.close()
    }

    @Test
    fun `createRoomDatabaseBuilder without the plugin fails`() {
        val core = MultiplatformCore { install(AndroidContextPlugin) { context = app } }
        // The context plugin is installed, so the IllegalStateException comes from the room plugin
        // check, which runs before context is read.
        assertThrows(IllegalStateException::class.java) { core.createRoomDatabaseBuilder<NotesDb>() }
    }
}
