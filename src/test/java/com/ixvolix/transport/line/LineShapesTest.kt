package com.ixvolix.transport.line

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.transport.lines.GetShapesParams
import app.transport.lines.ShapeId
import com.ixvolix.commons.transport.Slug
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.transport.line.domain.GetShapesByIdsUseCase
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stubs.transit.TransitServer
import testing.awaitWithMainLooper
import testing.startOnline
import testing.stopOnline

/** The shapes the line detail draws: asked of the transit data API by id, one request a shape. */
@RunWith(RobolectricTestRunner::class)
class LineShapesTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = TransitServer()

    @Before
    fun start() = app.startOnline(server)

    @After
    fun stop() = stopOnline(server)

    @Test
    fun aShapeComesInItsPointsOrderAndOneTheServerHasNotIsLeftOut() {
        val getShapes = GlobalContext.get().get<GetShapesByIdsUseCase>()
        val shapes = awaitWithMainLooper { getShapes(GetShapesParams(listOf(ShapeId("M3_9"), ShapeId("M3_1")), Slug("metro"))).first() }
        // M3 towards Sagrada Nord: from Plaça Central (41.387, 2.17) to Sagrada Nord; the line's trips then draw the
        // shape it lacks through their stops.
        assertEquals(listOf("M3_1"), shapes.keys.toList())
        assertEquals(MapLatLng(41.387, 2.17), shapes.getValue("M3_1").first())
        assertEquals(3, shapes.getValue("M3_1").size)
    }
}
