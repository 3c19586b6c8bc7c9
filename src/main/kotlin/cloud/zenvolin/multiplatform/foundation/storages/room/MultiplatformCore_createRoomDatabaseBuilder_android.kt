/*
 * Returns a typed Room builder. It finds the room plugin's DI, wraps the core's Android context in
 * args, and asks that DI for a RoomDatabase.Builder made with those args. How the builder is made
 * is left to the plugin's DI; this function only fetches and casts it.
 */
package cloud.zenvolin.multiplatform.foundation.storages.room

import androidx.room.RoomDatabase
import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.context.context
import cloud.zenvolin.multiplatform.foundation.room.ROOM_PLUGIN_NAME
import cloud.zenvolin.multiplatform.foundation.storages.room.dsl.RoomDatabaseBuilderArgs
import org.kodein.di.instance

/**
 * Create a RoomDatabase builder from the DI container of the installed room plugin
 */
@Suppress("UNCHECKED_CAST")
fun <T : RoomDatabase> MultiplatformCore.createRoomDatabaseBuilder(): RoomDatabase.Builder<T> {
    // A missing "multiplatform-room" entry throws IllegalStateException.
    val di = this.plugins[ROOM_PLUGIN_NAME] ?: throw IllegalStateException("You need to install the RoomPlugin plugin")

    // Reading context needs AndroidContextPlugin; without it, the read throws
    // IllegalStateException, as CoreTest shows. It runs only after the room plugin check passes.
    val args = RoomDatabaseBuilderArgs(context)

    // The property is delegated, so the DI lookup with args runs only when builder is read below.
    val builder: RoomDatabase.Builder<*> by di.instance(arg = args)

    // The cast is unchecked and does not verify T, so a T other than the plugin's database type
    // fails later, not here.
    return builder as RoomDatabase.Builder<T>
}
