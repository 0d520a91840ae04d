/*
 * Holds the locals of DocumentStorageMigration.migrateDocument across suspensions, among them a
 * page cursor, an editor, a collection and its iterator. On resume it saves the result in
 * vertices, sets the sign bit of entry rather than of a count field, and calls the static
 * migrateDocument with parent, null and itself.
 */
package app.flow2;

import app.document2.DocumentPageEntity;
import app.daldelix.PageEditor;

import java.util.Collection;
import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class CollectContinuation extends ContinuationImpl {
    public Object boxes;
    public DocumentPageEntity cursor;
    public int entry;
    public final DocumentStorageMigration parent;
    public PageEditor src;
    public Object state;
    public Object vertices;
    public Object width;
    public Collection x;
    public Iterator y;
    public Object z;
    public DocumentStorageMigration owner;
    public Object item;

    public CollectContinuation(DocumentStorageMigration migration, Continuation continuation) {
        super(continuation);
        this.parent = migration;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.vertices = obj;
        this.entry |= Integer.MIN_VALUE;
        return DocumentStorageMigration.migrateDocument(this.parent, null, this);
    }
}
