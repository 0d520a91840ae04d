/*
 * Holds the locals of DocumentStorageMigration.migrateAllDocuments across suspensions, such as the
 * document list, its iterator and counters; resuming saves the result in vertices, sets the sign
 * bit of entry and calls migrateAllDocuments with parent and itself.
 */
package app.flow2;

import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class LoadStateContinuation extends ContinuationImpl {
    public int count;
    public Iterator cursor;
    public int entry;
    public DocumentStorageMigration owner;
    public final DocumentStorageMigration parent;
    public List token;
    public long value;
    public Object vertices;
    public int total;

    public LoadStateContinuation(DocumentStorageMigration migration, Continuation continuation) {
        super(continuation);
        this.parent = migration;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.entry |= Integer.MIN_VALUE;
        return DocumentStorageMigration.migrateAllDocuments(this.parent, this);
    }
}
