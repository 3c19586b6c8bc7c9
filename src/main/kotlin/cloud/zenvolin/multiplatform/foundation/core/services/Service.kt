/*
 * Service keeps the core and its own DI container, which extends the parent container when one is
 * passed.
 */
package cloud.zenvolin.multiplatform.foundation.core.services

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import org.kodein.di.DI
import org.kodein.di.LazyDelegate
import org.kodein.di.instance

public open class Service(public val core: MultiplatformCore, parent: DI? = null) {

    /** This service's own DI container, extending the parent if one is given. */
    public val di: DI = DI {
        if (parent != null) extend(parent)
    }

    public constructor(delegate: LazyDelegate<MultiplatformCore>, parent: DI? = null) : this(delegate.provideDelegate(null, Service::core).value, parent)

    /**
     * Resolves the core from parent, which must bind MultiplatformCore, then extends that same
     * container.
     */
    public constructor(parent: DI) : this(parent.instance(), parent)
}
