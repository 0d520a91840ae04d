/*
 * Resolves or creates directories under the app, cache and external storage roots, and checks file
 * names supplied by users. Each method ending in OrShowError appends the named child to a root,
 * which may be null. It returns the child if it exists or mkdirs succeeds. Otherwise it calls
 * getExternalDir, which throws FileAccessException, so these methods yield a File or an exception
 * and never null. ensureDirExists and isFileNameSafe report with a Boolean instead of throwing.
 */
package io.gallero.sdk.util

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import io.gallero.sdk.exceptions.files.FileAccessException
import java.io.File
import java.util.regex.Pattern

object FileUtils {

    const val GALLERO_SDK_FILES_DIR = "gallero-sdk"
    /**
     * Character class of rejected name characters: backslash, pipe, question mark, asterisk, angle
     * brackets, double quote, plus, square brackets, slash, apostrophe and colon.
     */
    const val UNSAFE_NAME_REGEX = "[\\\\|?*<\\\">+\\[\\]/':]"
    const val MAX_NAME_LENGTH = 250
    private val UNSAFE_NAME_PATTERN = UNSAFE_NAME_REGEX.toPattern(Pattern.CASE_INSENSITIVE)

    @JvmStatic
    fun ensureDirExists(directoryPath: String?): Boolean {
        var success = false
        // A null or empty path yields false before the File is built, which is what lets the !!
        // below hold.
        if (TextUtils.isEmpty(directoryPath)) {
            return false
        }
        val dir = File(directoryPath!!)
        // exists() is also true for a regular file at that path; when nothing is there, mkdirs
        // creates any missing parents as well, and its result decides.
        if (dir.exists()) {
            success = true
        } else {
            if (dir.mkdirs()) {
                success = true
            }
        }
        return success
    }

    @JvmStatic
    fun getAppFilesDirOrShowError(context: Context, directoryName: String?): File {

        try {
            // A NullPointerException here becomes null, so it takes the same throwing path as a
            // missing root.
            context.filesDir
        } catch (ignore: NullPointerException) {
            null
        }?.let { externalDirectory ->
            val file = File(externalDirectory, directoryName)
            if (file.exists() || file.mkdirs()) {
                return file
            } else {
                FileUtils.getExternalDir()
                throw FileAccessException("can't get external directory")
            }
        }

        FileUtils.getExternalDir()
        throw FileAccessException("can't get external directory")
    }

    @JvmStatic
    fun getExternalCacheDirOrShowError(context: Context, directoryName: String?): File {
        // externalCacheDir is null when shared storage is unavailable, and that case throws here.
        val externalDirectory = context.externalCacheDir
        if (externalDirectory == null) {
            FileUtils.getExternalDir()
            throw FileAccessException("can't get external directory")
        }
        val file = File(externalDirectory, directoryName)
        if (file.exists() || file.mkdirs()) {
            return file
        } else {
            FileUtils.getExternalDir()
            throw FileAccessException("can't get external directory")
        }
    }

    @JvmStatic
    fun getExternalFilesDirOrShowError(context: Context, directoryName: String?): File {

        try {
            context.getExternalFilesDir(null)
        } catch (ignore: NullPointerException) {
            null
        }?.let { externalDirectory ->
            val file = File(externalDirectory, directoryName)
            if (file.exists() || file.mkdirs()) {
                return file
            } else {
                FileUtils.getExternalDir()
                throw FileAccessException("can't get external directory")
            }
        }

        FileUtils.getExternalDir()
        throw FileAccessException("can't get external directory")

    }

    @JvmStatic
    fun getExternalStorageDirOrShowError(directoryName: String?): File {
        val externalDirectory = Environment.getExternalStorageDirectory()
        if (externalDirectory == null) {
            FileUtils.getExternalDir()
            throw FileAccessException("can't get external directory")
        }
        val file = File(externalDirectory, directoryName)
        if (file.exists() || file.mkdirs()) {
            return file
        } else {
            FileUtils.getExternalDir()
            throw FileAccessException("can't get external directory")
        }
    }

    @JvmStatic
    fun getFilesDirOrShowError(parentDirPath: String?, directoryName: String?): File {
        // The root comes from a path string rather than a Context, and nothing checks it first;
        // mkdirs creates it along with the child.
        val file = File(File(parentDirPath), directoryName)
        if (file.exists() || file.mkdirs()) {
            return file
        } else {
            FileUtils.getExternalDir()
            throw FileAccessException("can't get external directory")
        }
    }

    @JvmStatic
    fun isFileNameSafe(name: CharSequence): Boolean {
        // Rejects empty names and names over 250 characters. It also rejects a name with any
        // unsafe character anywhere, because find() scans the whole sequence; for example,
        // "scan:1" fails on the colon.
        if (TextUtils.isEmpty(name)) {
            return false
        }
        if (name.length > MAX_NAME_LENGTH) {
            return false
        }
        return !UNSAFE_NAME_PATTERN.matcher(name).find()
    }

    /**
     * Always throws FileAccessException; the OrShowError methods call it as their failure exit.
     */
    fun getExternalDir() : File {
        throw FileAccessException("can't get external directory")
    }

}
