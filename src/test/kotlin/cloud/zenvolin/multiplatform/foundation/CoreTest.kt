/*
 * Tests how MultiplatformCore handles plugins under Robolectric. install runs a plugin's config
 * block before the plugin's setup reads the config. plugin and pluginOrNull behave differently for
 * a plugin that is not installed. modify builds a new core and leaves the old one unchanged.
 * Service takes its core from a parent DI, and context comes from AndroidContextPlugin. Both test
 * plugins use Counter as their config type.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.context.AndroidContextPlugin
import cloud.zenvolin.multiplatform.foundation.core.context.context
import cloud.zenvolin.multiplatform.foundation.core.plugins.createMultiplatformPlugin
import cloud.zenvolin.multiplatform.foundation.core.services.Service
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CoreTest {
    class Counter {
        var value = 0
    }

    /**
     * Reads config.value once during setup and binds that Int, so the bound number shows whether
     * the config block ran first.
     */
    private val counterPlugin = createMultiplatformPlugin("counter", ::Counter) {
        val value = config.value
        onBuildingDI { DI { bind<Int>() with instance(value) } }
    }
    /**
     * Has an empty setup; it exists only to be absent from a core or added to one.
     */
    private val otherPlugin = createMultiplatformPlugin("other", ::Counter) { }

    @Test
    fun `install runs the config block before the plugin reads its config`() {
        val core = MultiplatformCore { install(counterPlugin) { value = 7 } }
        assertEquals(7, core.plugin(counterPlugin).direct.instance<Int>())
        // Without a config block, Counter keeps its default, so 0 is bound.
        assertEquals(0, MultiplatformCore { install(counterPlugin) }.plugin(counterPlugin).direct.instance<Int>())
    }

    @Test
    fun `plugin throws and pluginOrNull gives null for a plugin not installed`() {
        val core = MultiplatformCore { install(counterPlugin) }
        assertNull(core.pluginOrNull(otherPlugin))
        // plugin fails with NullPointerException, not the IllegalStateException that the other
        // helpers throw.
        assertThrows(NullPointerException::class.java) { core.plugin(otherPlugin) }
    }

    @Test
    fun `modify gives a new core with the old plugins and the new one`() {
        val core = MultiplatformCore { install(counterPlugin) { value = 3 } }
        // The new core keeps counterPlugin's value 3 and adds otherPlugin; the original core still
        // lacks otherPlugin.
        val modified = core.modify { install(otherPlugin) }
        assertEquals(3, modified.plugin(counterPlugin).direct.instance<Int>())
        assertNotNull(modified.pluginOrNull(otherPlugin))
        assertNull(core.pluginOrNull(otherPlugin))
    }

    @Test
    fun `a service gets the core that its parent DI binds`() {
        val core = MultiplatformCore()
        assertSame(core, Service(DI { bind<MultiplatformCore>() with instance(core) }).core)
    }

    @Test
    fun `context comes from the AndroidContextPlugin`() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, MultiplatformCore { install(AndroidContextPlugin) { context = app } }.context)
        // Installing AndroidContextPlugin without setting context throws IllegalArgumentException
        // while the core is built. A core without the plugin throws IllegalStateException only
        // when context is read.
        assertThrows(IllegalArgumentException::class.java) { MultiplatformCore { install(AndroidContextPlugin) } }
        assertThrows(IllegalStateException::class.java) { MultiplatformCore().context }
    }
}
