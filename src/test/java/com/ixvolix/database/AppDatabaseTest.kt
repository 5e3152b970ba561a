/*
 * Checks the app's Room database against a real SQLite file under Robolectric. It covers the
 * migration from schema 4 to 5 and how the alert DAO merges reloaded alerts. closeDatabase closes
 * the per-process instance and clears its static field by reflection, so the next getInstance
 * opens the file again. The after-hook calls it, and the migration test also calls it between
 * creating the file and downgrading it with raw SQLite.
 */
package com.ixvolix.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.alerts.AlertEntity
import com.ixvolix.commons.transport.AlertType
import com.ixvolix.core.utils.TextWrapper
import com.ixvolix.miscellaneous.alerts.domain.AlertTransportType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun stop() {
        closeDatabase()
        stopKoin()
    }

    private fun closeDatabase() {
        AppDatabase.getInstance(context).close()
        // The app keeps one database per process; each test starts from none.
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
            .set(null, null)
    }

    @Test
    fun migrationFrom4To5GivesFavouritesTheirSectionsAndOrder() {
        // Opening a writable database makes Room create the file at the current schema, so there
        // is a file on disk to rewrite below.
        AppDatabase.getInstance(context).openHelper.writableDatabase
        // Room must release the file before raw SQLite rewrites it and Room reopens it.
        closeDatabase()
        // Back to version 4: the favourites table without its two order columns.
        SQLiteDatabase.openDatabase(context.getDatabasePath("app_database").path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
            db.execSQL("DROP TABLE favorite")
            // The same table lacks order_section and order_index.
            db.execSQL("CREATE TABLE `favorite` (`favorite_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favorite_item_id` TEXT NOT NULL, `favorite_type` TEXT NOT NULL, `label` TEXT, `is_local` INTEGER NOT NULL)")
            // Inserts one row per type with ids 1 to 4 in this order, the lowercased type as item
            // id and a null label.
            listOf("Line", "Stop", "Bike", "Station").forEach { type ->
                db.execSQL("INSERT INTO favorite (favorite_item_id, favorite_type, is_local) VALUES (?, ?, 0)", arrayOf(type.lowercase(), type))
            }
            // Setting the user version to 4 makes the next open by Room run its migration from 4.
            db.version = 4
        }

        // Reopening through getInstance runs the migration before the query below sees the table.
        val migrated = AppDatabase.getInstance(context).openHelper.readableDatabase
        // Ordering by favorite_id keeps the insertion order: Line, Stop, Bike, Station.
        val rows = migrated.query("SELECT favorite_type, order_section, order_index FROM favorite ORDER BY favorite_id").use { c ->
            generateSequence { if (c.moveToNext()) Triple(c.getString(0), c.getInt(1), c.getInt(2)) else null }.toList()
        }
        assertEquals(5, migrated.version)
        // Stops and stations share one section.
        assertEquals(listOf("Line" to 0, "Stop" to 1, "Bike" to 2, "Station" to 1), rows.map { it.first to it.second })
        assertEquals(0, rows[0].third)
        assertEquals(3, rows[2].third)
        // Stop and Station share section 1 and get indexes 1 and 2 in either order, so they are
        // compared as a set. Line gets 0 and Bike gets 3.
        assertEquals(setOf(1, 2), setOf(rows[1].third, rows[3].third))
    }

    @Test
    fun alertsReloadKeepsWhatWasSeenAndDropsWhatTheServerRemoved() = runBlocking(Dispatchers.IO) {
        val alerts = AppDatabase.getInstance(context).alertDao()
        // Alert a1 is stored as seen and a2 as unseen.
        alerts.insertOrUpdate(listOf(alert("a1", "Works", seen = true), alert("a2", "Strike", seen = false)))
        alerts.insertOrUpdate(arrayListOf(alert("a1", "Works end", seen = false)))
        // Deletes every stored alert whose id is not in the list, so a2 goes.
        alerts.deleteRemoved(listOf("a1"))

        val stored = alerts.observeByType(AlertType.Notice.name).first()
        assertEquals(listOf("a1"), stored.map { it.alertId })
        assertEquals("Works end", stored.single().title.english)
        // The second insert carried seen = false, yet the stored row keeps true while its title is
        // replaced.
        assertEquals(true, stored.single().seen)
    }

    private fun alert(id: String, title: String, seen: Boolean) = AlertEntity(
        alertId = id,
        title = TextWrapper.TranslatedText(title, title, title),
        description = TextWrapper.TranslatedText("", "", ""),
        cities = listOf("Centre"),
        startDate = 0L,
        endDate = null,
        type = AlertType.Notice,
        transportType = AlertTransportType.Default,
        url = TextWrapper.TranslatedText("", "", ""),
        seen = seen
    )
}
