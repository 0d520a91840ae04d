/*
 * Gathers several services behind one class whose Int type picks the behaviour. Type 0 serves raw
 * resources as AssetFileDescriptor and other types as InputStream, while types 0 to 2 build a
 * ResourceModelLoader and others a GetSignatureSummaryContinuation. It also starts an emoji
 * initializer on a one-thread pool, picks asynchronous or synchronous media codec adapters by SDK
 * level, queries the package manager, builds typefaces from FontSource values and fetches the
 * session holder. The two-argument constructor first swaps in the context chosen by
 * resolveContext.
 */
package emoji

import app.camera.pipeline.TaskRunnable
import app.util2.FontLoadingTypes
import app.util2.PutTextScreen
import checks.Checks
import codec.Frame
import codecfactory.SyncAdapterFactory
import emojicompat.FontRequestProvider
import emojicompat.NamedThreadFactory
import font.AssetFontSource
import font.FontSource
import font.LoadableFontSource
import font.TypefaceFactory
import hashing.HashUtils
import instantapps.InstantAppChecker
import media.CodecAdapter
import media.CodecAdapterFactory
import media.CodecConfiguration
import mediaformat.TrackTypes
import mediautil.Preconditions
import mediautil.RateUtils
import platform.SdkChecks
import session.ServiceHub
import session.SessionHolder
import text.StringFormatter
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Typeface
import android.os.Binder
import android.os.Build
import android.os.Process
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * type is fixed at construction and every branch below reads it, so openResource, closeResource
 * and getDataClass stay consistent for one instance.
 */
class ContextLoader(
    val context: Context,
    val type: Int,
    secondary: Boolean
) : ClearResultEvent, CameraOpenCallback, FontRequestProvider, CodecAdapterFactory {

    /**
     * Passes secondary as false and stores the context from resolveContext rather than the one
     * given.
     */
    constructor(context: Context, type: Int) : this(
        resolveContext(context, type), type, false
    )

    /**
     * Types 0 and 1 give the loader this object as its second argument, type 2 instead a loader
     * that viewModel builds from the boxed Int class and InputStream class; any other type, such
     * as 5, yields GetSignatureSummaryContinuation with 2.
     */
    override fun createLoader(viewModel: LoaderRegistry): SignatureStorageRoot {
        return when (type) {
            0 -> {
                ResourceModelLoader(this.context, this)
            }

            1 -> {
                ResourceModelLoader(this.context, this)
            }

            2 -> {
                val koin = viewModel.build(Int::class.javaObjectType, InputStream::class.java)
                ResourceModelLoader(this.context, koin)
            }

            else -> {
                GetSignatureSummaryContinuation(this.context, 2)
            }
        }
    }

    /**
     * Matches openResource: type 0 hands out file descriptors, every other type streams.
     */
    override fun getDataClass(): Class<*> {
        return if (type == 0) {
            AssetFileDescriptor::class.java
        } else {
            InputStream::class.java
        }
    }

    /**
     * The pool has no core threads, at most one worker that ends after 15 idle seconds, and an
     * unbounded queue, so extra tasks wait instead of being rejected; execute returns at once and
     * the work runs off the caller's thread.
     */
    override fun initialize(callback: PutTextScreen) {
        val processor = NamedThreadFactory("EmojiCompatInitializer", 0)
        val executor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque(), processor
        )
        executor.allowCoreThreadTimeOut(true)
        val task = TaskRunnable(this, callback, executor, 11)
        executor.execute(task)
    }

    /**
     * Only id and the Resources argument named requestId are read; the theme argument takes no
     * part.
     */
    override fun openResource(
        id: Int,
        skipInvalidations: Resources.Theme?,
        requestId: Resources
    ): Any? {
        return if (type == 0) {
            requestId.openRawResourceFd(id)
        } else {
            requestId.openRawResource(id)
        }
    }

    @Throws(IOException::class)
    override fun closeResource(data: Any?) {
        if (type == 0) {
            (data as AssetFileDescriptor).close()
        } else {
            (data as InputStream).close()
        }
    }

    /**
     * Loads the [Typeface] for this request.
     */
    suspend fun resolveFont(cachingStrategy: FontSource): Any? {
        // Every asset source ends in UnsupportedOperationException whatever its loader, and a
        // source of neither kind throws IllegalArgumentException naming it.
        when (cachingStrategy) {
            is AssetFontSource -> {
                when (cachingStrategy.loader) {
                    else -> throw UnsupportedOperationException("All preloaded fonts are blocking.")
                }
            }

            is LoadableFontSource -> {
                HashUtils.hash(cachingStrategy)
                HashUtils.hash(cachingStrategy)
                suspendCancellableCoroutine<Typeface> { }
                throw NullPointerException()
            }

            else -> throw IllegalArgumentException("Unknown font type: $cachingStrategy")
        }
    }

    @Throws(IOException::class)
    override fun createMediaAdapter(format: CodecConfiguration): CodecAdapter {
        val sdkInt = RateUtils.sdkInt
        // The async adapter is chosen on SDK 31 and up, or on SDK 28 to 30 when the device reports
        // the named feature; for example SDK 29 without it, or anything below 23, falls to
        // SyncAdapterFactory(24).
        if (sdkInt >= 23 && (sdkInt >= 31 || sdkInt >= 28 && context.packageManager.hasSystemFeature(
                "com.amazon.hardware.tv_screen"
            ))
        ) {
            val trackType = TrackTypes.fromMimeType(format.trackFormat.mimeType)
            Preconditions.logInfo(
                "DMCodecAdapterFactory",
                "Creating an asynchronous MediaCodec adapter for track type ${RateUtils.trackTypeName(trackType)}"
            )
            // Frame gets the track type derived from the format's MIME type and has asyncMode set
            // before the format is handed to it.
            val objectMapper = Frame(trackType)
            objectMapper.asyncMode = true
            return objectMapper.createMediaAdapter(format)
        }
        return SyncAdapterFactory(24).createMediaAdapter(format)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppInfo(flags: Int, packageName: String): ApplicationInfo {
        return context.packageManager.getApplicationInfo(packageName, flags)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
        return context.packageManager.getPackageInfo(packageName, flags)
    }

    fun isCallerInstantApp(): Boolean {
        // Outside a binder call getCallingUid returns this process's uid, so local calls also
        // check this app's own context.
        if (Binder.getCallingUid() == Process.myUid()) {
            return InstantAppChecker.isInstantApp(context)
        }
        // For another caller the uid is mapped to a package name; no instant-app support or no
        // name for the uid gives false.
        if (SdkChecks.supportsInstantApps()) {
            val packageName = context.packageManager.getNameForUid(Binder.getCallingUid())
            if (packageName != null) {
                return context.packageManager.isInstantApp(packageName)
            }
        }
        return false
    }

    fun createTypeface(cachingStrategy: FontSource): Typeface? {
        var typeface: Typeface? = null
        if (cachingStrategy is AssetFontSource) {
            // The asset typeface is created once and cached on the font itself.
            if (!cachingStrategy.isLoaded && cachingStrategy.cachedTypeface == null) {
                // From SDK 26 the factory also receives context and variationSettings; earlier
                // releases load only from asset manager and path.
                cachingStrategy.cachedTypeface = if (Build.VERSION.SDK_INT >= 26) {
                    TypefaceFactory.create(
                        cachingStrategy.assetManager,
                        cachingStrategy.path,
                        context,
                        cachingStrategy.variationSettings
                    )
                } else {
                    Typeface.createFromAsset(cachingStrategy.assetManager, cachingStrategy.path)
                }
            }
            // isLoaded is set even when creation gave null, so a null typeface is never retried
            // and later calls return null.
            cachingStrategy.isLoaded = true
            typeface = cachingStrategy.cachedTypeface
        } else if (cachingStrategy is LoadableFontSource) {
            val loadingType: Int = cachingStrategy.loadingStrategy()
            if (FontLoadingTypes.matches(loadingType, 0)) {
                StringFormatter.format(cachingStrategy)
                throw NullPointerException()
            }
            if (!FontLoadingTypes.matches(loadingType, 1)) {
                if (!FontLoadingTypes.matches(loadingType, 2)) {
                    val currentType: Int = cachingStrategy.loadingStrategy()
                    // The name comes from a second loadingStrategy() call; a value matching none
                    // of 0, 1 or 2, say 5, reads as Invalid(value=5).
                    val typeName: String = if (FontLoadingTypes.matches(currentType, 0)) {
                        "Blocking"
                    } else if (FontLoadingTypes.matches(currentType, 1)) {
                        "Optional"
                    } else {
                        if (FontLoadingTypes.matches(currentType, 2)) {
                            "Async"
                        } else {
                            "Invalid(value=" + currentType + ')'
                        }
                    }
                    throw IllegalArgumentException("Unknown loading type $typeName")
                }
                throw UnsupportedOperationException("Unsupported Async font load path")
            }
            runCatching {
                StringFormatter.format(cachingStrategy)
                throw NullPointerException()
            }
            StringFormatter.format(cachingStrategy)
            throw NullPointerException()
        }
        // A FontSource of neither kind skips both branches and returns null.
        return typeface
    }

    fun getSessionHolder(): SessionHolder {
        // Both extra arguments to getInstance are null; checkInitialized runs on the holder before
        // it is returned.
        val holder = ServiceHub.getInstance(context, null, null).sessionHolder
        ServiceHub.checkInitialized(holder)
        return holder
    }

    companion object {
        /**
         * Types 6 and any unlisted value return the application context; 7 keeps the given context
         * after a null check; 8 null-checks the given context and then its application context,
         * returning the latter.
         */
        private fun resolveContext(context: Context, type: Int): Context {
            return when (type) {
                6 -> {
                    context.applicationContext
                }

                7 -> {
                    Checks.requireNonNull(context)
                    context
                }

                8 -> {
                    Checks.requireNonNull(context)
                    val appContext = context.applicationContext
                    Checks.requireNonNull(appContext)
                    appContext
                }

                else -> {
                    context.applicationContext
                }
            }
        }
    }
}
