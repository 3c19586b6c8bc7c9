package cloud.zenvolin.multiplatform.foundation.storages.room.dsl

import android.content.Context

/**
 * Data class, so args with an equal context give the same database builder.
 */
data class RoomDatabaseBuilderArgs(
    val context: Context
)
