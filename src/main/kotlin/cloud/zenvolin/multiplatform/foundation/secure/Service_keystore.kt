/*
 * Gives services the core's keystore, so the plugin must be installed.
 */
package cloud.zenvolin.multiplatform.foundation.secure

import cloud.zenvolin.multiplatform.foundation.core.services.Service
import cloud.zenvolin.multiplatform.foundation.secure.services.Keystore

val Service.keystore: Keystore get() = core.keystore
