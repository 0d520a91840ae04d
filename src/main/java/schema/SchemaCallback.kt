/*
 * Gives Room's open helper the document database's version 7 schema. createAllTables runs the
 * TABLES statements and writes the identity row, dropAllTables removes each table in NAMES, and
 * onValidateSchema checks after a migration that each of those tables exists. NAMES and TABLES
 * must stay in step, since creation reads one list while dropping and validation read the other.
 * onCreate and onOpen hand on to the database class.
 */
package schema

import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase_Impl

/**
 * Creates, drops and opens the version 7 schema of the document database, as Room generates it
 * from the entities.
 */
class SchemaCallback(private val database: DocumentDatabase_Impl) : RoomOpenHelper.Delegate(7) {

    override fun createAllTables(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS means a repeated run leaves existing tables and their rows in place.
        TABLES.forEach { db.execSQL(it) }
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single master row; Room checks the stored identity hash when
        // the database opens, so the hash has to match the schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f338e75bfc2297bdaf54961d7819e9aa')")
    }

    override fun dropAllTables(db: SupportSQLiteDatabase) {
        // Backticks quote each name; room_master_table is not in NAMES, so it is not dropped here.
        NAMES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
    }

    override fun onCreate(db: SupportSQLiteDatabase) {
        // Forwards to the database so that its own creation callbacks run.
        database.onSchemaCreate(db)
    }

    /**
     * After a migration every table of the schema must be there with its columns.
     */
    override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // A missing table reads with no columns, so an empty column set counts as missing, and the
        // first one found ends the check. For example, if a migration left out signatures, the
        // result is invalid and the message names signatures. Column names and types are not
        // compared.
        NAMES.forEach { name ->
            if (TableInfo.read(db, name).columns.isEmpty()) {
                return RoomOpenHelper.ValidationResult(false, "Migration didn't properly handle: $name")
            }
        }
        return RoomOpenHelper.ValidationResult(true, null)
    }

    override fun onOpen(db: SupportSQLiteDatabase) {
        // Forwards to the database so that its own open callbacks run.
        database.onSchemaOpen(db)
    }

    companion object {
        /**
         * Every table the schema owns; a table added to TABLES but not here is neither dropped nor
         * validated.
         */
        val NAMES = listOf(
            "document_storage", "document_page", "page", "new_document_pages", "signatures",
            "settled_signature", "settled_text", "document_analytic",
        )

        /**
         * The five layout columns shared by settled_signature and settled_text are spliced into
         * both statements; unlike the x to angle columns of page, these are NOT NULL.
         */
        private const val LAYOUT = "`x` REAL NOT NULL, `y` REAL NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `angle` REAL NOT NULL"

        val TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS `document_storage` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `created_at` INTEGER NOT NULL, `type` INTEGER NOT NULL, `parent_id` TEXT NOT NULL, `opened_at` INTEGER NOT NULL, `modified_at` INTEGER NOT NULL, `version` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `document_page` (`id` TEXT NOT NULL, `document_id` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `page` (`id` TEXT NOT NULL, `format` INTEGER NOT NULL, `rotation_times` INTEGER NOT NULL, `filter_type` TEXT NOT NULL, `top_left_x` REAL NOT NULL, `top_left_y` REAL NOT NULL, `top_right_x` REAL NOT NULL, `top_right_y` REAL NOT NULL, `bottom_right_x` REAL NOT NULL, `bottom_right_y` REAL NOT NULL, `bottom_left_x` REAL NOT NULL, `bottom_left_y` REAL NOT NULL, `x` REAL, `y` REAL, `width` REAL, `height` REAL, `angle` REAL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `new_document_pages` (`pageId` TEXT NOT NULL, `oldPageId` TEXT, `position` INTEGER NOT NULL, PRIMARY KEY(`pageId`))",
            "CREATE TABLE IF NOT EXISTS `signatures` (`id` TEXT NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `color` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `stroke_width` REAL NOT NULL, `markedDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `settled_signature` (`id` TEXT NOT NULL, `signature_id` TEXT NOT NULL, `page_id` TEXT NOT NULL, $LAYOUT, `color` TEXT NOT NULL, `stroke_width` REAL NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `settled_text` (`id` TEXT NOT NULL, `page_id` TEXT NOT NULL, `text` TEXT NOT NULL, $LAYOUT, `color` TEXT NOT NULL, `font` TEXT NOT NULL, `styles` TEXT NOT NULL, PRIMARY KEY(`id`))",
            "CREATE TABLE IF NOT EXISTS `document_analytic` (`document_storage_id` TEXT NOT NULL, `analytic_id` TEXT NOT NULL, `open_counter` INTEGER NOT NULL, `is_uploaded` INTEGER NOT NULL, PRIMARY KEY(`document_storage_id`))",
        )
    }
}
