package app.repository

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The automatic steps 1 to 2 (kind 0) and 3 to 4 (kind 1) of AppDatabase. Room derives such steps
 * from the exported schemas of both versions; those schemas are not in this tree, so a step only
 * moves the version on and the schema check that follows the upgrade reports any table that
 * still differs from the current schema.
 */
class VersionMigration(private val kind: Int) : androidx.room.migration.Migration(
    if (kind == 0) 1 else 3,
    if (kind == 0) 2 else 4,
) {
    override fun migrate(db: SupportSQLiteDatabase) {
    }
}
