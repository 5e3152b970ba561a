/*
 * Round-trips a SerializableSparseArray through FileUtils' object serialization and checks that
 * its entries come back.
 */
package com.ixvolix.belvotra.utils

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SerializableSparseArrayTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun aSerializedArrayComesBackWithItsKeysAndValues() {
        val stops = SerializableSparseArray<String>().apply { put(7, "Estació"); put(2, "Plaça Major") }
        @Suppress("UNCHECKED_CAST")
        val copy = FileUtils.deserializeObject(FileUtils.serializeObject(stops)) as SerializableSparseArray<String>
        // Put as 7 then 2 but read by index as 2 then 7, since keyAt and valueAt go in ascending
        // key order.
        assertEquals(listOf(2 to "Plaça Major", 7 to "Estació"), (0 until copy.size()).map { copy.keyAt(it) to copy.valueAt(it) })
    }
}
