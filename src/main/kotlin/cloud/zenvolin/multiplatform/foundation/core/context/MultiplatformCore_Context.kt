package cloud.zenvolin.multiplatform.foundation.core.context

import android.content.Context
import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import org.kodein.di.instance

/**
 * Access the application context from the Multiplatform core
 *
 * @return  the Android application [Context]
 */
val MultiplatformCore.context: Context get() {
    // A missing plugin throws IllegalStateException via error().
    val di = plugins[ANDROID_CONTEXT_PLUGIN_NAME]
        ?: error("You need to install the AndroidContextPlugin plugin")
    // Delegated, so Kodein resolves the instance only when it is read on return.
    val context: Context by di.instance()
    return context
}
