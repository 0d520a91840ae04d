package app.document2;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;


import androidx.room.RoomDatabase;

/**
 * Keeps the database passed in and declares no query methods of its own.
 */
public final class DocumentDao3 implements SignatureDao {
	public final DocumentTypeConverters cache = new DocumentTypeConverters();
	public final RoomDatabase database;

	public DocumentDao3(DocumentDatabase database) {
		this.database = database;
	}
}
