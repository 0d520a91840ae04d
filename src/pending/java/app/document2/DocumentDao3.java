package app.document2;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import compat.PlatformCompat;

import s4.v_2;

/**
 * Keeps the database passed in and declares no query methods of its own.
 */
public final class DocumentDao3 implements PreferenceReader {
	public final PlatformCompat cache = new PlatformCompat(4);
	public final v_2 database;

	public DocumentDao3(DocumentDatabase database) {
		this.database = database;
	}
}
