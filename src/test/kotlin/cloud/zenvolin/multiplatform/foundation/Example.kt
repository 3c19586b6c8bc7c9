/*
 * Runs start-up and one call through each plugin under Robolectric, printing each result. The
 * in-memory AndroidKeyStore provider is registered first because EncryptedSharedPreferences needs
 * a provider of that name. The core installs the context, Room, serialization, network,
 * exception-converter and keystore plugins. The example then stores a secret, writes and reads
 * notes, fetches JSON from a local server and converts a failure.
 */
package cloud.zenvolin.multiplatform.foundation

import cloud.zenvolin.multiplatform.foundation.core.MultiplatformCore
import cloud.zenvolin.multiplatform.foundation.core.context.AndroidContextPlugin
import cloud.zenvolin.multiplatform.foundation.core.services.Service
import cloud.zenvolin.multiplatform.foundation.exceptions.ExceptionsConverter
import cloud.zenvolin.multiplatform.foundation.exceptions.ExceptionsConverterPlugin
import cloud.zenvolin.multiplatform.foundation.exceptions.exceptionsQuery
import cloud.zenvolin.multiplatform.foundation.network.NetworkPlugin
import cloud.zenvolin.multiplatform.foundation.network.createClient
import cloud.zenvolin.multiplatform.foundation.room.RoomPlugin
import cloud.zenvolin.multiplatform.foundation.secure.KeystorePlugin
import cloud.zenvolin.multiplatform.foundation.secure.keystore
import cloud.zenvolin.multiplatform.foundation.serialization.SerializationPlugin
import cloud.zenvolin.multiplatform.foundation.storages.room.createRoomDatabaseBuilder
import io.ktor.client.call.body
import io.ktor.client.request.get
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.AndroidKeyStoreProvider

/** An app's start-up and a few calls through the library; run with `mvn -q test -Dtest=Example`. */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() = runBlocking {
        // Calling this twice does no harm: register adds the provider only when none of that name
        // is present.
        AndroidKeyStoreProvider.register()
        val core = MultiplatformCore {
            install(AndroidContextPlugin) { context = RuntimeEnvironment.getApplication() }
            install(RoomPlugin<NotesDb>()) { name = "example.db" }
            install(SerializationPlugin)
            install(NetworkPlugin)
            // This converter throws for every exception, so any failure inside exceptionsQuery
            // surfaces as an IllegalStateException carrying the converted message.
            install(ExceptionsConverterPlugin) { converter = ExceptionsConverter { throw IllegalStateException("converted: ${it.message}") } }
            install(KeystorePlugin)
        }

        core.keystore.set("token", "s3cret")
        println("keystore: token = ${core.keystore.get("token")}")

        // allowMainThreadQueries lets the DAO run on the test thread. The database file is
        // example.db in the app's database folder.
        val db = core.createRoomDatabaseBuilder<NotesDb>().allowMainThreadQueries().build()
        db.notes().insert(Note(1, "buy milk"))
        db.notes().insert(Note(2, "call home"))
        println("room: ${db.notes().all()}")
        db.close()

        // The server binds port 0, which picks a free port; the URL reads that port back from
        // server.address.
        val server = startJsonServer("""{"text":"hello from the server"}""")
        // use closes the client once the single request has finished.
        val greeting = core.createClient().use { it.get("http://127.0.0.1:${server.address.port}/").body<Greeting>() }
        server.stop(0)
        println("network: $greeting")

        // runCatching captures the converted exception so the test prints it instead of failing.
        // The printed value is java.lang.IllegalStateException: converted: no connection.
        val failure = runCatching { Service(core).exceptionsQuery { throw IOException("no connection") } }
        println("exceptions: ${failure.exceptionOrNull()}")
    }
}
