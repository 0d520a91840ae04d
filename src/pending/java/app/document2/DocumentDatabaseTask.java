package app.document2;

import A6.C_2;

import app.holder.DragState;
import app.page.PageDaoImpl;
import app.page.PageEntity;
import app.ixridex.IxriDexDao;
import app.signature.db.SettledSignatureDao;
import app.signature.db.SignatureMetadataDao;
import app.signature.db.SignatureStroke;

import R6.L4_2;
import R6.M4_2;
import R6.U4_2;
import R6.V4_2;

import S6.O6_2;
import S6.P6_2;

import document.entity.DocumentPageRepository;
import document.entity.EditedPageEntity;

import X6.D1_2;
import X6.F1_2;
import X6.p0_2;
import X6.y0_2;
import X6.z0_2;

import android.database.Cursor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import s4.v_2;
import s4.y_2;

/**
 * Runs one DAO operation chosen by type against owner and argument. Each case casts both fields to
 * the types it needs, so a mismatched pair fails with ClassCastException when call() runs.
 */
public final class DocumentDatabaseTask implements Callable {

    public final Object owner;

    public final Object argument;

    public final int type;

    /**
     * The type must match the owner and argument classes that the chosen case casts to.
     */
    public DocumentDatabaseTask(Object owner, int type, Object argument) {
        this.type = type;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Fixes type at 17, which no case matches, so call() and finalize() both take their default
     * branches. The manager becomes owner and the tracker becomes argument.
     */
    public DocumentDatabaseTask(o9.a_2 tracker, n9.a_2 manager) {
        int taskType = 17;
        this.type = taskType;
        this.argument = tracker;
        this.owner = manager;
    }

    /**
     * Returns Unit.a for writes, an entity, Boolean or string for reads, or the default branch's
     * outcome. Exceptions from the database calls propagate to the caller.
     */
    @Override
    public final Object call() throws h9.a_2 {
        Object destruction;

        int tempShadowCameraButtonRestingHeight;
        M4_2 temp_range;
        HashMap map;
        HashMap hashMap;

        tempShadowCameraButtonRestingHeight = type;

        switch (tempShadowCameraButtonRestingHeight) {

            // Write cases share one order: c() first, then the write, then p() only if the write
            // returned, and k() in finally on every path.
            case 0: {
                DocumentAnalyticDaoImpl analyticDao = (DocumentAnalyticDaoImpl) owner;

                v_2 database = analyticDao.database;
                database.c();

                try {
                    DocumentAnalyticInsertAdapter insertAdapter = analyticDao.insertAdapter;
                    insertAdapter.j((DocumentAnalyticEntity) argument);
                    database.p();
                    destruction = Unit.a;
                } finally {
                    database.k();
                }

                return destruction;
            }
            case 1: {
                DocumentAnalyticDaoImpl analyticDao = (DocumentAnalyticDaoImpl) owner;

                DocumentAnalyticDeleteAdapter analyticDeleteAdapter = analyticDao.deleteAdapter;
                v_2 database = analyticDao.database;

                // The statement taken from the adapter must go back through e() in the outer
                // finally, even if c(), b() or k() throws.
                z4.k acquiredRemoval = analyticDeleteAdapter.a();

                String deletedId = (String) argument;

                // The only placeholder, at position 1, is bound before c() runs, so a bind failure
                // skips the database calls entirely.
                acquiredRemoval.t(1, deletedId);

                try {
                    database.c();
                    try {
                        acquiredRemoval.b();
                        database.p();
                        return Unit.a;
                    } finally {
                        database.k();
                    }
                } finally {
                    analyticDeleteAdapter.e(acquiredRemoval);
                }
            }
            case 2: {
                DocumentAnalyticDaoImpl analyticDao = (DocumentAnalyticDaoImpl) owner;

                v_2 databaseState = analyticDao.database;
                y_2 documentAnalyticQueryStatement = (y_2) argument;

                // Rows come from the statement built by the caller, which owns no cleanup; this
                // case releases it in finally.
                Cursor documentAnalyticCursor = P6_2.c(databaseState, documentAnalyticQueryStatement);

                try {
                    // Columns are looked up by name, so a change in the table's column order does
                    // not shift these reads.
                    int indexOfStorageId = O6_2.a(documentAnalyticCursor, "document_storage_id");
                    int indexOfAnalyticId = O6_2.a(documentAnalyticCursor, "analytic_id");
                    int indexOfOpenCounter = O6_2.a(documentAnalyticCursor, "open_counter");
                    int indexOfPendingSync = O6_2.a(documentAnalyticCursor, "is_uploaded");

                    // Only the first row is read. An empty result returns null rather than
                    // throwing.
                    if (documentAnalyticCursor.moveToFirst()) {
                        // is_uploaded is stored as an integer, and any non-zero value reads as
                        // true.
                        DocumentAnalyticEntity analyticDetails = new DocumentAnalyticEntity(documentAnalyticCursor.getString(indexOfStorageId), documentAnalyticCursor.getString(indexOfAnalyticId), documentAnalyticCursor.getInt(indexOfOpenCounter), documentAnalyticCursor.getInt(indexOfPendingSync) != 0);

                        return analyticDetails;
                    } else {
                        return null;
                    }
                } finally {
                    // Closing the cursor before h() keeps the statement alive for as long as the
                    // cursor may still read from it.
                    documentAnalyticCursor.close();
                    documentAnalyticQueryStatement.h();

                }
            }
            case 3: {
                DocumentDao2 dao = (DocumentDao2) owner;
                v_2 databaseState = dao.database;
                databaseState.c();

                try {
                    DocumentDao2DocumentStorageInsertionAdapter insertionAdapter = dao.documentInsertionAdapter;
                    insertionAdapter.j((DocumentStorageEntity) argument);

                    databaseState.p();
                    return Unit.a;
                } finally {
                    databaseState.k();
                }
            }
            case 4: {
                DocumentDao2 dao = (DocumentDao2) owner;
                We.j_2 editProcessor = dao.updateStatement;
                v_2 databaseState = dao.database;

                z4.k editSession = editProcessor.a();
                String targetId = (String) argument;

                editSession.t(1, targetId);
                try {
                    databaseState.c();
                    try {
                        editSession.b();
                        databaseState.p();
                        return Unit.a;
                    } finally {
                        databaseState.k();
                    }
                } finally {
                    editProcessor.e(editSession);
                }
            }
            case 5: {
                DocumentPageRepository repository = (DocumentPageRepository) owner;
                v_2 dbConnection = repository.database;
                dbConnection.c();

                try {
                    repository.insertAdapter.j((EditedPageEntity) argument);
                    dbConnection.p();
                    return Unit.a;
                } finally {
                    dbConnection.k();
                }
            }
            case 6: {
                DocumentPageRepository repository = (DocumentPageRepository) owner;
                v_2 dbConnection = repository.database;

                dbConnection.c();

                try {
                    // The whole list goes through one c()/p()/k() bracket, so p() is reached only
                    // if every entry was written. An empty list still runs the bracket.
                    repository.insertAdapter.i((List) argument);
                    dbConnection.p();
                    return Unit.a;
                } finally {
                    dbConnection.k();
                }
            }

            case 7: {
                DocumentPageRepository repository = (DocumentPageRepository) owner;
                We.j_2 deleteProcessor = repository.deleteAdapter;
                v_2 dbConnection = repository.database;

                z4.k clearTask = deleteProcessor.a();
                String pageId = (String) argument;

                clearTask.t(1, pageId);
                try {
                    dbConnection.c();

                    try {
                        clearTask.b();
                        dbConnection.p();
                        return Unit.a;
                    } finally {
                        dbConnection.k();
                    }
                } finally {
                    deleteProcessor.e(clearTask);
                }
            }
            case 8: {
                PageDaoImpl dao = (PageDaoImpl) owner;
                v_2 databaseState = dao.database;
                databaseState.c();

                try {
                    dao.insertAdapter.j((PageEntity) argument);
                    databaseState.p();
                    return Unit.a;
                } finally {
                    databaseState.k();
                }
            }
            case 9: {
                PageDaoImpl dao = (PageDaoImpl) owner;
                We.j_2 deleteProcessor = dao.deleteAdapter;
                v_2 databaseState = dao.database;

                z4.k targetQuery = deleteProcessor.a();

                String filePath = (String) argument;
                targetQuery.t(1, filePath);
                try {
                    databaseState.c();
                    try {
                        targetQuery.b();
                        databaseState.p();
                        return Unit.a;
                    } finally {
                        databaseState.k();
                    }
                } finally {
                    deleteProcessor.e(targetQuery);
                }
            }
            case 10: {
                SettledSignatureDao dao = (SettledSignatureDao) owner;

                We.j_2 deleteProcessor = dao.deleteAdapter;

                v_2 databaseState = dao.database;

                z4.k targetQuery = deleteProcessor.a();

                String filePath = (String) argument;
                targetQuery.t(1, filePath);
                try {
                    databaseState.c();
                    try {
                        targetQuery.b();
                        databaseState.p();
                        return Unit.a;
                    } finally {
                        databaseState.k();
                    }
                } finally {
                    deleteProcessor.e(targetQuery);
                }
            }
            case 11: {
                SignatureMetadataDao dao = (SignatureMetadataDao) owner;
                v_2 databaseState = dao.database;
                databaseState.c();

                try {
                    dao.insertAdapter.j((SignatureStroke) argument);
                    databaseState.p();
                    return Unit.a;
                } finally {
                    databaseState.k();
                }
            }
            case 12: {
                IxriDexDao dao = (IxriDexDao) owner;
                We.j_2 deleteProcessor = dao.deleteAdapter;

                v_2 databaseState = dao.database;

                z4.k targetQuery = deleteProcessor.a();

                String filePath = (String) argument;
                targetQuery.t(1, filePath);
                try {
                    databaseState.c();
                    try {
                        targetQuery.b();
                        databaseState.p();
                        return Unit.a;
                    } finally {
                        databaseState.k();
                    }
                } finally {
                    deleteProcessor.e(targetQuery);
                }
            }
            case 13: {
                // DragState.b is cast to v_2 here, so this case needs a DragState built around the
                // database handle.
                DragState dragState = (DragState) owner;
                v_2 database = (v_2) dragState.b;
                y_2 query = (y_2) argument;

                // The query is released in finalize(), not here
                Cursor cursor = P6_2.c(database, query);

                try {
                    boolean needsUpgrade;
                    // An empty result counts as false. Otherwise any non-zero first column counts
                    // as true, so 2 gives true and 0 gives false.
                    if (cursor.moveToFirst()) {
                        int value = cursor.getInt(0);
                        needsUpgrade = value != 0;
                    } else {
                        needsUpgrade = false;
                    }

                    Boolean result = Boolean.valueOf(needsUpgrade);
                    return result;
                } finally {
                    cursor.close();
                }
            }
            case 14: {
                p0_2 service = (p0_2) owner;

                service.e.g0();
                X6.k store = service.e.c;

                D1_2.r(store);
                String str = (String) argument;
                return store.r2(str);
            }
            case 15: {
                p0_2 service = (p0_2) owner;

                service.e.g0();
                X6.j_2 outcomeResult = new X6.j_2(service.e.h(((F1_2) argument).a));
                return outcomeResult;
            }

            case 16: {
                D1_2 service = ((D1_2) this.owner);
                F1_2 metadata = (F1_2) this.argument;

                String appInstanceId = metadata.a;
                C_2.h(appInstanceId);

                z0_2 consentSettings = service.L(appInstanceId);

                y0_2 storageType = y0_2.ANALYTICS_STORAGE;
                // Both the stored settings and the value built from E0 must grant
                // ANALYTICS_STORAGE; either one denying it leads to the null branch.
                boolean storageGranted = consentSettings.i(storageType) && z0_2.c(100, metadata.E0).i(storageType);

                if (storageGranted) {
                    return ((D1_2) this.owner).e(((F1_2) this.argument)).g();
                } else {
                    (((D1_2) this.owner).l()).y0.h("Analytics storage consent denied. Returning null app instance id");
                    return null;
                }
            }
            default: {
                n9.a_2 manager = (n9.a_2) this.owner;
                o9.a_2 tracker = (o9.a_2) this.argument;
                // Dereferences tracker up front, so a null argument throws NullPointerException
                // before the trace range opens.
                tracker.getClass();
                hashMap = M4_2.f;
                V4_2.b();
                int mode = U4_2.a;
                V4_2.b();

                if (!Boolean.parseBoolean("")) {
                    temp_range = L4_2.g;
                } else {
                    map = M4_2.f;
                    if (map.get("detectorTaskWithResource#run") == null) {
                        map.put("detectorTaskWithResource#run", new M4_2("detectorTaskWithResource#run"));
                    }
                    temp_range = (M4_2) map.get("detectorTaskWithResource#run");
                }
                // After a() the range is closed on both the success path and the failure path.
                temp_range.a();

                p9.e_2 outcome;
                try {
                    outcome = tracker.b.f(manager);
                } catch (Throwable th) {
                    // Close the trace and attach any close failure to the original error
                    try {
                        temp_range.close();
                    } catch (Throwable closeError) {
                        try {
                            // Attaching through reflection lets the close failure travel with the
                            // original throwable. Failures of the reflective call itself are
                            // swallowed so that th is still rethrown.
                            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(th, closeError);
                        } catch (Exception e) {
                        }
                    }
                    throw th;
                }
                // On success, close runs before the outcome is returned, and a failure here
                // replaces the result.
                temp_range.close();
                return outcome;
            }

        }
    }

    @Override
    public void finalize() throws Throwable {
        // Only type 13 defers work to this method, because its case leaves the statement
        // unreleased in call().
        switch (type) {

            case 13: {
                ((y_2) this.argument).h();
                return;
            }
            default: {
                // Every other type has no deferred cleanup and falls through to the default
                // behaviour.
                super.finalize();
            }
        }

    }
}
