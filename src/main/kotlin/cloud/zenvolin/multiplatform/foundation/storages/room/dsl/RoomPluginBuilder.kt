/*
 * Mutable holder for one optional name setting, null until assigned.
 */
package cloud.zenvolin.multiplatform.foundation.storages.room.dsl

class RoomPluginBuilder {
    var name: String? = null
}
