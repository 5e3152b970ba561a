/*
 * Seeds the services catalogue through InitialDataRepository, then reads it back through the use
 * cases that Koin provides. It checks the slugs under public transport, the metro's light colour,
 * and the metro's light and dark icon URLs. The teardown closes the database and stops Koin, so
 * the next test starts from a fresh database and container.
 */
package com.ixvolix.transport.domain

import android.content.Context
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.initialdata.InitialDataRepository
import app.transport2.SlugsWithIconsForSlugUseCase
import com.ixvolix.commons.transport.Slug
import com.ixvolix.database.AppDatabase
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import testing.awaitWithMainLooper

/** The services catalogue as the first start stores it, read back through the use cases that Koin gives the screens. */
@RunWith(RobolectricTestRunner::class)
class ServicesHierarchyTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each read sees the Koin container running for the current test rather than one
     * captured at construction.
     */
    private val koin get() = GlobalContext.get()

    @After
    fun stop() {
        AppDatabase.getInstance(context).close()
        // Clears the singleton by reflection; otherwise the next getInstance would return the
        // database that was just closed.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Lets the next test start its own Koin without a conflict with this one.
        stopKoin()
    }

    @Test
    fun theCatalogueGivesTheServicesUnderASlugWithTheirColoursAndIcons() = awaitWithMainLooper {
        koin.get<InitialDataRepository>().addInitialServiceCatalogue()

        // Each use case returns a flow; first() takes its current value, the list of slugs under
        // that parent.
        val publicTransport = koin.get<ServiceSlugsForSlugUseCase>()(Slug("cat-transport-public")).first()
        // Metro and bus are subcategories of public transport; taxi is a category of its own.
        assertEquals(listOf("metro", "bus"), publicTransport.map { it.value })

        // single() fails the test if the metro category holds anything other than exactly one
        // service.
        val metro = koin.get<ServicesForSlugUseCase>()(Slug("cat-metro")).first().single()
        assertEquals("metro", metro.slug)
        // parseColor turns the hex string into the ARGB int that the service holds.
        assertEquals(Color.parseColor("#D52B1E"), metro.lightColor)

        val icons = koin.get<SlugsWithIconsForSlugUseCase>()(Slug("cat-transport-public")).first()
        assertEquals(setOf("metro", "bus"), icons.keys.map { it.value }.toSet())
        assertEquals("https://api.transit.example/v2/appmobcontent/assets/metro-icon", icons.getValue(Slug("metro")).lightUrl)
        assertEquals("https://api.transit.example/v2/appmobcontent/assets/metro-icon-dark", icons.getValue(Slug("metro")).darkUrl)
    }
}
