package app.repository

import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The automatic step 2 to 3 of AppDatabase (see VersionMigration for the steps around it).
 */
class Migration : androidx.room.migration.Migration(2, 3) {
    override fun migrate(db: SupportSQLiteDatabase) {
    }
}
