/*
 * A one-table Room database used by RoomTest and Example: Note rows keyed by id.
 */
package cloud.zenvolin.multiplatform.foundation

import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase

@Entity
data class Note(@PrimaryKey val id: Int, val text: String)

@Dao
interface NoteDao {
    /**
     * Uses Room's default ABORT strategy, so inserting an existing id throws.
     */
    @Insert
    fun insert(note: Note)

    /**
     * Rows come back sorted by id, not in insertion order.
     */
    @Query("SELECT * FROM Note ORDER BY id")
    fun all(): List<Note>
}

@Database(entities = [Note::class], version = 1, exportSchema = false)
abstract class NotesDb : RoomDatabase() {
    abstract fun notes(): NoteDao
}
