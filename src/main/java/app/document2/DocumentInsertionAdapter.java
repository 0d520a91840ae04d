/*
 * Supplies the INSERT OR REPLACE SQL and the argument binding for two Room entity inserts, chosen
 * by the kind fixed at construction. Kind 0 writes a DocumentStorageEntity into document_storage,
 * and any other kind writes a PageEntity into page. EntityInsertionAdapter compiles the statement
 * from createQuery and then calls bind for each entity, so the bind positions in each branch must
 * line up with the column list in the matching query. The dao is cast to DocumentDao2 or
 * PageDaoImpl according to kind, so the owner passed in must match the kind.
 */
package app.document2;

import com.quarinix.domain.document.DocumentStorageItemType;
import com.quarinix.domain.document.page.PageFormat;
import com.quarinix.feature.documentstorage.internal.db.DocumentDatabase;

import java.util.Date;

import app.page.PageDaoImpl;
import app.page.PageEntity;
import app.page.PagePolygon;
import app.signature.db.LayoutEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class DocumentInsertionAdapter extends EntityInsertionAdapter {
    /**
     * 0 selects the document_storage branch; every other value selects the page branch, in both
     * bind and createQuery.
     */
    public final int kind;
    /**
     * Held as Object because the two branches need different owners. A mismatch with kind fails
     * with ClassCastException on the first bind.
     */
    public final Object dao;
    
    public DocumentInsertionAdapter(final Object dao, final DocumentDatabase documentDatabase, final int kind) {
        super(documentDatabase);
        this.kind = kind;
        this.dao = dao;
    }
    
    /**
     * Nullable Date and enum fields are first turned into a Long or Integer, then bound as SQL
     * NULL when that value is null. The id, name and parent_id strings are bound directly.
     */
    @Override
    public final void bind(final SupportSQLiteStatement statement, final Object o) {
        switch (this.kind) {
            case 0: {
                final DocumentStorageEntity entity = (DocumentStorageEntity)o;
                statement.bindString(1, entity.documentId);
                statement.bindString(2, entity.name);
                // Dates are stored as epoch milliseconds. For example, a createdAt 86,400,000 ms
                // after the epoch becomes 86400000 in created_at.
                final Date createdAt = entity.createdAt;
                Long createdAtMillis;
                if (createdAt != null) {
                    createdAtMillis = createdAt.getTime();
                }
                else {
                    createdAtMillis = null;
                }
                if (createdAtMillis == null) {
                    statement.bindNull(3);
                }
                else {
                    statement.bindLong(3, createdAtMillis);
                }
                // getClass throws if the converter is null; the conversion itself is done inline
                // below.
                final DocumentTypeConverters typeConverter = ((DocumentDao2)this.dao).typeConverter;
                final DocumentStorageItemType type = entity.type;
                typeConverter.getClass();
                Integer typeOrdinal;
                if (type != null) {
                    // The enum's ordinal is what gets stored, so the value depends on the
                    // declaration order of DocumentStorageItemType.
                    typeOrdinal = type.ordinal();
                }
                else {
                    typeOrdinal = null;
                }
                if (typeOrdinal == null) {
                    statement.bindNull(4);
                }
                else {
                    statement.bindLong(4, typeOrdinal);
                }
                statement.bindString(5, entity.parentId);
                final Date openedAt = entity.openedAt;
                Long openedAtMillis;
                if (openedAt != null) {
                    openedAtMillis = openedAt.getTime();
                }
                else {
                    openedAtMillis = null;
                }
                if (openedAtMillis == null) {
                    statement.bindNull(6);
                }
                else {
                    statement.bindLong(6, openedAtMillis);
                }
                final Date modifiedAt = entity.modifiedAt;
                Long modifiedAtMillis;
                if (modifiedAt != null) {
                    modifiedAtMillis = modifiedAt.getTime();
                }
                else {
                    modifiedAtMillis = null;
                }
                if (modifiedAtMillis == null) {
                    statement.bindNull(7);
                }
                else {
                    statement.bindLong(7, modifiedAtMillis);
                }
                // version is bound with no null branch, unlike the date and type columns above.
                statement.bindLong(8, entity.version);
                return;
            }
            default: {
                // The owner in this branch must be a PageDaoImpl with a non-null formatMapper,
                // otherwise the cast or getClass throws.
                final PageEntity pageEntity = (PageEntity)o;
                statement.bindString(1, pageEntity.pageId);
                ((PageDaoImpl)this.dao).formatMapper.getClass();
                final PageFormat format = pageEntity.format;
                Integer formatOrdinal;
                if (format != null) {
                    formatOrdinal = format.ordinal();
                }
                else {
                    formatOrdinal = null;
                }
                if (formatOrdinal == null) {
                    statement.bindNull(2);
                }
                else {
                    statement.bindLong(2, formatOrdinal);
                }
                // rotationTimes and filterType are bound without null handling, and cropPolygon
                // must be non-null because its fields are read directly.
                statement.bindLong(3, pageEntity.rotationTimes);
                statement.bindString(4, pageEntity.filterType);
                final PagePolygon cropPolygon = pageEntity.cropPolygon;
                // The eight corner coordinates fill positions 5 to 12 going top-left, top-right,
                // bottom-right, bottom-left, matching top_left_x through bottom_left_y in the
                // query.
                statement.bindDouble(5, cropPolygon.topLeftX);
                statement.bindDouble(6, cropPolygon.topLeftY);
                statement.bindDouble(7, cropPolygon.topRightX);
                statement.bindDouble(8, cropPolygon.topRightY);
                statement.bindDouble(9, cropPolygon.bottomRightX);
                statement.bindDouble(10, cropPolygon.bottomRightY);
                statement.bindDouble(11, cropPolygon.bottomLeftX);
                statement.bindDouble(12, cropPolygon.bottomLeftY);
                final LayoutEntity layout = pageEntity.layout;
                // A missing layout writes NULL into all five of x, y, width, height and angle, not
                // zeros.
                if (layout != null) {
                    statement.bindDouble(13, layout.x);
                    statement.bindDouble(14, layout.y);
                    statement.bindDouble(15, layout.width);
                    statement.bindDouble(16, layout.height);
                    statement.bindDouble(17, layout.angle);
                }
                else {
                    statement.bindNull(13);
                    statement.bindNull(14);
                    statement.bindNull(15);
                    statement.bindNull(16);
                    statement.bindNull(17);
                }
                return;
            }
        }
    }
    
    /**
     * OR REPLACE means a row that conflicts with the insert is replaced instead of making the
     * insert fail.
     */
    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0: {
                // Eight columns and eight placeholders, filled at positions 1 to 8 in this order
                // by the kind 0 branch of bind.
                return "INSERT OR REPLACE INTO `document_storage` (`id`,`name`,`created_at`,`type`,`parent_id`,`opened_at`,`modified_at`,`version`) VALUES (?,?,?,?,?,?,?,?)";
            }
            default: {
                // Seventeen placeholders, matching positions 1 to 17 bound by the page branch.
                return "INSERT OR REPLACE INTO `page` (`id`,`format`,`rotation_times`,`filter_type`,`top_left_x`,`top_left_y`,`top_right_x`,`top_right_y`,`bottom_right_x`,`bottom_right_y`,`bottom_left_x`,`bottom_left_y`,`x`,`y`,`width`,`height`,`angle`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        }
    }
}
