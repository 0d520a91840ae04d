package app.document2;

import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;


import androidx.room.RoomDatabase;
import androidx.paging.PagingSource;
import com.quarinix.domain.common.DocumentSortingType;

/**
 * Keeps the database passed in; its paging sources read the root folder from it.
 */
public final class DocumentDao3 implements SignatureDao {
	public final DocumentTypeConverters cache = new DocumentTypeConverters();
	public final RoomDatabase database;

	public DocumentDao3(DocumentDatabase database) {
		this.database = database;
	}

	@Override // paywall.DocumentPagerDao
	public PagingSource<Integer, DocumentStorageEntity> rootDirectoryPagingSource(DocumentSortingType type, boolean isDesc) {
		return new RootDirectoryPagingSource(this, type, isDesc);
	}
}
