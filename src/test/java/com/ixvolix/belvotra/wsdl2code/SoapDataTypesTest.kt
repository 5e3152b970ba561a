/*
 * Builds ksoap2 SoapObject trees by hand, in the shape a parsed answer has, and reads them through
 * VectorParada and Route, checking text, numbers, repeated elements and absent ones.
 */
package com.ixvolix.belvotra.wsdl2code

import com.ixvolix.belvotra.wsdl2code.vullanar.Route
import org.junit.Assert.assertEquals
import org.junit.Test
import org.ksoap2.serialization.SoapObject
import org.ksoap2.serialization.SoapPrimitive

// The older version's SOAP data types, read from the SoapObjects that a SOAP answer's body parses into.
class SoapDataTypesTest {

    /**
     * String values become SoapPrimitives named like their property, and anything else, such as a
     * nested SoapObject, is added as it is; repeating a name gives repeated elements.
     */
    private fun soap(name: String, vararg properties: Pair<String, Any>) = SoapObject(NS, name).apply {
        properties.forEach { (key, value) -> addProperty(key, if (value is String) SoapPrimitive(NS, key, value) else value) }
    }

    @Test
    fun stopListKeepsEachStopObjectAndReadsItsText() {
        val stops = VectorParada(
            soap(
                "Parades",
                "Parada" to soap("Parada", "IdLinia" to "12", "Nom" to "Plaça Major", "UTM_X" to "430123.5"),
                "Parada" to "not an object",
                "Parada" to soap("Parada", "IdLinia" to "7", "Nom" to "Estació"),
            ),
        )

        // The Parada that isn't an object is skipped, leaving two stops; IdLinia and UTM_X are
        // read as numbers, "12" as 12 and "430123.5" as 430123.5.
        assertEquals(listOf("Plaça Major", "Estació"), stops.map { it.nom })
        assertEquals(listOf(12, 7), stops.map { it.idLinia })
        assertEquals(430123.5, stops[0].uTM_X, 0.0)
    }

    @Test
    fun routeCollectsEveryLegInOrderWithItsSteps() {
        fun step(text: String, minutes: String) = soap("step", "html_instructions" to text, "duration" to soap("duration", "text" to minutes))
        val route = Route(
            soap(
                "route",
                "summary" to "Line 7",
                "leg" to soap("leg", "step" to step("Walk to the stop", "4 min"), "step" to step("Take line 7", "12 min"), "start_address" to "Home"),
                "leg" to soap("leg", "end_address" to "Work"),
                "bounds" to soap("bounds", "northeast" to soap("northeast", "lat" to "41.4", "lng" to "2.2")),
            ),
        )

        assertEquals("Line 7", route.summary)
        // A leg without a start_address or without steps reads them as null rather than empty.
        assertEquals(listOf("Home", null), route.legs.map { it.start_address })
        assertEquals(listOf("Walk to the stop", "Take line 7"), route.legs[0].steps.map { it.html_instructions })
        assertEquals("12 min", route.legs[0].steps[1].duration.text)
        assertEquals(null, route.legs[1].steps)
        assertEquals("41.4", route.bounds.northeast.lat)
    }

    private companion object {
        /**
         * The namespace of every object and primitive built here.
         */
        const val NS = "http://tempuri.org/"
    }
}
