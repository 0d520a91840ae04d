/*
 * Holds the suspended state of DocumentStorageMigration.migrateDocumentSafely; resuming stores the
 * result in vertices, sets the sign bit of count and calls migrateDocumentSafely with null and
 * itself.
 */
package app.flow2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ResumeContinuation extends ContinuationImpl {
    public int count;
    public final DocumentStorageMigration parent;
    public Object vertices;

    public ResumeContinuation(DocumentStorageMigration migration, Continuation continuation) {
        super(continuation);
        this.parent = migration;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.count |= Integer.MIN_VALUE;
        return this.parent.migrateDocumentSafely(null, this);
    }
}
