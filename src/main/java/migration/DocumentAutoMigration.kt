package migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import schema.SchemaCallback

/**
 * One step of the document database's automatic migrations, from [startVersion] to
 * [endVersion]; [index] is the step's place in the chain. A step creates the tables of the
 * current schema that the file does not have yet, and gives document_storage its `version`
 * column, where 0 marks a document still kept in the legacy page storage.
 */
class DocumentAutoMigration(from: Int, to: Int, val index: Int) : Migration(from, to) {

    override fun migrate(db: SupportSQLiteDatabase) {
        SchemaCallback.TABLES.forEach { db.execSQL(it) }
        val hasVersion = db.query("PRAGMA table_info(`document_storage`)").use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(1) else null }.any { it == "version" }
        }
        if (!hasVersion) {
            db.execSQL("ALTER TABLE `document_storage` ADD COLUMN `version` INTEGER NOT NULL DEFAULT 0")
        }
    }
}
