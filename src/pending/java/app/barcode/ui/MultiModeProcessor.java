/*
 * Holds an int mode chosen at construction and dispatches on it. apply turns a database, cursor,
 * extractor, track source, dispatcher or value pair into a derived value. matchesResult picks the
 * flag for a capture-result check, and loadExtractorConstructor finds a media extractor
 * constructor by reflection. The remaining members ignore the mode. Each apply case casts its
 * input without checking, so a caller must pair a mode with the matching input type or get a
 * ClassCastException.
 */
package app.barcode.ui;

import capture.CaptureResults;

import app.support.BitmapDecoder;

import app.util2.ScanResult;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Base64;

import app.barcode2.SensorListenerCompat;

import media.DataParseException;
import media.ExecutorDispatcher;

import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import playback.ResourceHolder;
import playback.TrackSource;

import camera.CameraViewModel;
import camera.CaptureConfig;

import transport.ContextBuilder;
import contexts.TransportContexts;
import priority.Priorities;

import collect.ImmutableLists;
import collect.ListTransforms;

import extractor.Extractor;
import pairs.ValuePair;
import components.ComponentContainer;
import defaults.DefaultValue;
import imaging.ImageDecodeException;

import callbacks.ResultCallback;
import mapping.ValueMapper;
import conditions.Condition;
import suppliers.ValueSupplier;
import functions.ValueFunction;
import checks.Check;
import factories.ComponentFactory;

// One class serving several unrelated callbacks; the mode picks the behaviour.
public final class MultiModeProcessor implements SensorListenerCompat, ResultCallback, ValueMapper, Condition, ValueSupplier, ValueFunction, Check, ComponentFactory
{
    public final int mode;

    public MultiModeProcessor( int mode )
    {
        this.mode = mode;
    }

    /**
     * Both decoder failures are wrapped in ImageDecodeException. A parse failure gets a message
     * with the array length and the requested length, for example 1024 and 2048, while an
     * IOException is wrapped without a message. data must be non-null if decoding fails, because
     * the message reads data.length.
     */
    public static Bitmap decodeBitmap( byte[] data, int length ) throws ImageDecodeException
    {

        try
        {
            return BitmapDecoder.decode( data, length );
        }

        catch( DataParseException e )
        {
            throw new ImageDecodeException( "Could not decode image data with BitmapFactory. (data.length = " + data.length + ", input length = " + length + ")", ( Throwable )e );
        }

        catch( IOException e )
        {
            throw new ImageDecodeException( ( Throwable )e );
        }
    }

    /**
     * Works in every mode; the argument must be a ResourceHolder, and its resource gets released.
     */
    public void accept( Object o )
    {
        ( ( ResourceHolder )o ).resource.release();
    }

    public Object apply( Object o )
    {
        switch( mode )
        {
            // Mode 3 lists each transport context that has at least one event: the join with
            // events finds them, and DISTINCT keeps each context once. Columns 1, 2 and 3 feed the
            // backend name, the priority and the extras.
            case 3:
                SQLiteDatabase sqLiteDatabase;
                Cursor cursor;
                ArrayList list;
                sqLiteDatabase = ( SQLiteDatabase )o;
                cursor = sqLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0] );
                try
                {
                    list = new ArrayList();

                    while( cursor.moveToNext() )
                    {
                        final ContextBuilder builder = TransportContexts.builder();
                        builder.setBackendName( cursor.getString(1 ) );
                        builder.priority = Priorities.fromValue( cursor.getInt( 2 ) );
                        final String string = cursor.getString( 3 );
                        byte[] extras;

                        // Extras are stored as Base64 text, decoded with flag 0 (Base64.DEFAULT).
                        // A NULL column gives null extras, not an empty array.
                        if( string == null )
                        {
                            extras = null;
                        }

                        else
                        {
                            extras = Base64.decode(string, 0 );
                        }

                        builder.extras = extras;
                        list.add( builder.build() );
                    }
                }

                finally
                {
                    // Closing in finally releases the cursor even if a row fails to build; the
                    // database itself stays open for the caller.
                    cursor.close();
                }

                return list;
            case 4:
                return( ( Cursor )o ).getCount() > 0;
            case 5:
                return( ( Extractor )o ).getDelegate().getClass().getSimpleName();
            case 6:
                // Each track entry is mapped through a mode 8 processor, so every entry must be an
                // ExecutorDispatcher. The resulting names are copied into an immutable list.
                return ImmutableLists.copyOf( ListTransforms.transform( ( ( TrackSource )o ).getTrackInfo().entries, new MultiModeProcessor(8 )));
            case 8:
                return( ( ExecutorDispatcher )o ).name;
            case 9:
                return( ( ValuePair )o ).first;
            case 10:
                return( ( ValuePair )o ).second;
            case 11:
                return true;
            case 14:
                return( ( boolean )( ( List )o ).contains( Boolean.TRUE ));
            case 16:
            {
                final int viewModelFlag = CameraViewModel.flag;
                return Boolean.FALSE;
            }
            case 17:
            {
                final int configFlag = CaptureConfig.flag;
                return Boolean.FALSE;
            }
            // Modes without a case here, such as 13, 15 and 20, get null.
            default:
                return null;
        }
    }

    /**
     * Modes 13 and 15 pass false to the check; every other mode passes true.
     */
    public boolean matchesResult( TotalCaptureResult result )
    {
        switch( this.mode )
        {
            case 15:
                return CaptureResults.check( result, false );
            case 13:
                return CaptureResults.check( result, false );
            default:
                return CaptureResults.check( result, true );
        }
    }

    public boolean isEnabled()
    {
        return false;
    }

    public Constructor loadExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        Constructor c;

        switch( mode )
        {
            case 20:
                // Mode 20 calls the static FlacLibrary.isAvailable through reflection with a null
                // receiver. Boolean.TRUE.equals treats a null or false result as unavailable, and
                // null is then returned in place of a constructor; the FLAC constructor takes one
                // int.
                if( Boolean.TRUE.equals( Class.forName("androidx.media3.decoder.flac.FlacLibrary" ).getMethod("isAvailable", ( Class[] )null ).invoke( ( Object )null, ( Object[] )null )))
                {
                    c = ( Constructor )Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass( Extractor.class).getConstructor(Integer.TYPE );
                }

                else
                {
                    c = null;
                }

                return c;
            default:
                break;
        }

        // Every mode other than 20 gets the no-argument MidiExtractor constructor; a missing class
        // reaches the caller as ClassNotFoundException.
        return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass( Extractor.class).getConstructor();
    }

    public Object create( ComponentContainer input )
    {
        return FirebaseInstallationsRegistrar.a( input );
    }

    public Object get()
    {
        // A new DefaultValue is built on every call, so callers never share an instance.
        return new DefaultValue();
    }

    public boolean test( ScanResult input )
    {
        throw null;
    }
}
