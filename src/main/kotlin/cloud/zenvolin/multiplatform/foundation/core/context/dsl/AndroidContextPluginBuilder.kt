package cloud.zenvolin.multiplatform.foundation.core.context.dsl

import android.content.Context

/**
 * A builder for creating an Android-friendly context instance.
 */
public class AndroidContextPluginBuilder {

    /**
     * The Android context, if one has been set.
     */
    public var context: Context? = null

}
