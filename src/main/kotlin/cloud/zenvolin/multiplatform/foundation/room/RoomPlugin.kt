/*
 * Registers a plugin that, while the DI container is built, binds a Room database builder for the
 * reified database type. The builder is resolved through a multiton keyed by
 * RoomDatabaseBuilderArgs, and its file path comes from that args' context plus config.name.
 */
package cloud.zenvolin.multiplatform.foundation.room

import androidx.room.Room
import androidx.room.RoomDatabase
import cloud.zenvolin.multiplatform.foundation.core.plugins.MultiplatformPluginImpl
import cloud.zenvolin.multiplatform.foundation.storages.room.dsl.RoomDatabaseBuilderArgs
import cloud.zenvolin.multiplatform.foundation.storages.room.dsl.RoomPluginBuilder
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.multiton

public const val ROOM_PLUGIN_NAME: String = "multiplatform-room"

/**
 * Inline with a reified type parameter so that bind and Room.databaseBuilder both get the concrete
 * database class at each call site.
 */
public inline fun <reified Database : RoomDatabase> RoomPlugin(): MultiplatformPluginImpl<RoomPluginBuilder> =
    MultiplatformPluginImpl(ROOM_PLUGIN_NAME, ::RoomPluginBuilder) {
        onBuildingDI {
            DI {
                // One database builder per set of builder args, stored under the app's database directory
                bind<RoomDatabase.Builder<Database>>() with multiton { args: RoomDatabaseBuilderArgs ->
                    Room.databaseBuilder<Database>(
                        context = args.context,
                        name = args.context.getDatabasePath(config.name).absolutePath
                    )
                }
            }
        }
    }
