package image.export;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Low-level file I/O for bitmap persistence.
 * <p>
 * Implementations of this interface abstract the mechanisms used for
 * reading from and writing to the filesystem, such as decoding bitmap
 * files and compressing bitmaps into image formats.
 * </p>
 */
public abstract interface BitmapFileStore {

    /**
     * Decodes a bitmap from the given file.
     *
     * @param path file to decode
     * @param options decoding options
     * @return the decoded {@link Bitmap}
     */
    abstract Bitmap decodeBitmap(File path,
                                 BitmapFactory.Options options);

    /**
     * Writes a bitmap to the given file using the given format and quality.
     *
     * @param bitmap bitmap to write
     * @param format compression format
     * @param quality compression quality
     * @param output destination file
     */
    abstract void writeBitmap(Bitmap bitmap,
                              Bitmap.CompressFormat format,
                              int quality,
                              File output);

    /**
     * Opens a {@link FileOutputStream} for writing binary data to the given file.
     * The caller is responsible for closing the returned stream.
     *
     * @param path output file
     */
    abstract FileOutputStream openOutputStream(File path)
            throws FileNotFoundException;
}
