/*
 * Suspend lambda that tears down a list of barcode elements. For each element it drops the view
 * reference and disposes every highlighted label, then finishes with Unit without suspending.
 * create and invoke each build a new instance over the same list reference. invoke runs the new
 * instance at once and ignores its first argument.
 */
package app.barcode.ui;

import kotlin.ResultKt;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import labels.Label;

public final class ListClearContinuation extends SuspendLambda implements Function2
{
    public final List list;

    public ListClearContinuation( ArrayList list, Continuation continuation )
    {
        super( 2, continuation );
        this.list = list;
    }

    public final Continuation create( Object value, Continuation continuation )
    {
        return ( Continuation )new ListClearContinuation( (ArrayList )this.list, continuation );
    }

    public final Object invoke( Object o, Object o2 )
    {
        return ( new ListClearContinuation( (ArrayList )this.list, ( Continuation )o2 )).invokeSuspend( Unit.INSTANCE);
    }

    public final Object invokeSuspend( Object o )
    {
        final CoroutineSingletons coroutine_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any element is touched.
        ResultKt.throwOnFailure(o);
        final Iterator iterator = this.list.iterator();

        while( iterator.hasNext() )
        {
            // Elements must be BarcodeElement and labels must be Label, or a cast throws partway
            // through and leaves the earlier elements already cleared.
            final BarcodeElement barcodeElement = ( BarcodeElement )iterator.next();
            barcodeElement.view = null;
            final Iterator iterator2 = barcodeElement.highlightedLabels.iterator();

            while( iterator2.hasNext() )
            {
                ( ( Label )iterator2.next()).dispose();
            }
        }

        return Unit.INSTANCE;
    }
}
