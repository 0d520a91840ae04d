/*
 * Wraps one untyped `target` object and exposes it through many callback and helper interfaces,
 * with the integer `kind` choosing the behaviour where one method serves more than one target
 * type. Each constructor fixes `kind` and builds or stores `target`, and every later method casts
 * `target` to the type it needs. A call whose cast does not match the stored object therefore
 * fails with ClassCastException. The scroll-scope methods treat kind 9 as a staggered grid and
 * every other kind as a pager, so they read and write one shared scroll position. `onFailure`
 * picks between a capture session and a sync session by checking for kind 24.
 */
package app.bridge

import android.content.Context
import android.content.pm.ShortcutInfo
import android.graphics.SurfaceTexture
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.MediaCodec
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.util.Size
import androidx.appcompat.widget.L0_2
import androidx.lifecycle.viewModelScope
import app.barcode.BarcodeItem
import app.barcode.scanning.ChannelHolder
import app.barcode.ui.ButtonFactory
import app.barcode.ui.FinderInsetsListener
import app.barcode.ui.MultiModeProcessor
import app.barcode.ui.ScanResultListener
import app.camera.CaptureSession
import app.camera.SessionStates
import app.camera.SyncSession
import app.camera.SyncSessionImpl
import app.camera4.FocusListener
import app.camera4.GalleroCameraView
import app.camera4.ShutterTask
import app.collection.ChangeMap
import app.collection.MutableVector
import app.compat.Api28Helper
import app.compat.Api30Helper
import app.compat.ShortcutInfoHelper
import app.decoder.CryptoInfoHolder
import app.exif.ExifData
import app.exif.ExifFormatException
import app.exif.ExifOptions
import app.exif.ExifParser
import app.exif.ExifTag
import app.exif.ExifTagEvent
import app.exif.IfdData
import app.futures.CompletionCallback
import app.gestures.ScrollPriority
import app.http.MediaTypeMatcher
import app.http.MediaTypeSpec
import app.image.ImageDecoderProvider
import app.json.JsonEncoderConfig
import app.json.JsonValueWriter
import app.layout.Coordinates
import app.layout.RemeasureHandle
import app.lazy.LazyScrollScope
import app.lazy.NearestRange
import app.locus.LocusIds
import app.locus.LocusInfo
import app.media.Format
import app.media.MimeTypes
import app.mediacodec.BufferEnqueuer
import app.menu.CascadingPopup
import app.menu.MenuEntry
import app.menu.MenuModel
import app.menu.ShownMenu
import app.zenlavel.Page2
import app.pager.PageInfo
import app.pager.PagerMeasureResult
import app.pager.PagerState
import app.person.PersonBundles
import app.person.PersonInfo
import app.pointer.HitNode
import app.pointer.PointerEventData
import app.result.ResultCallback
import app.result.ResultData
import app.sensor.StabilityGate
import app.sensor.TimestampListener
import app.shared.ProductEntry
import app.shared.ViewRef
import app.shortcut.ShortcutFlags
import app.shortcut.ShortcutSpec
import app.staggered.StaggeredGridState
import app.staggered.StaggeredItemInfo
import app.state.FloatStateHolder
import app.state.IntStateHolder
import app.support.NetLog
import app.support.Preconditions
import app.tasks.DispatchRunnable
import app.util.HashUtils
import app.util.Platform
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.B_2
import com.google.android.gms.internal.play_billing.o0_2
import io.gallero.sdk.barcode.ui.BarcodeScannerView
import io.gallero.sdk.ui.view.barcode.BarcodeCameraView
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.StringWriter
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

open class Adapter : ButtonFactory, FinderInsetsListener, ScanResultListener, BufferEnqueuer, ImageDecoderProvider, L0_2, LazyScrollScope, FocusListener, TimestampListener, ResultCallback, CompletionCallback, MediaTypeMatcher {

  /**
   * Fixed at construction. The constructors shown set 6, 7, 12 or a caller-supplied value, and
   * methods test it only against 9, 14 and 24.
   */
  val kind: Int
  /**
   * Its type depends on the constructor used, and `setProductList` can replace it later, so it is
   * not final.
   */
  var target: Any? = null

  /**
   * The boolean is not read, and `target` stays null until something assigns it.
   */
  constructor(i1: Int, z: Boolean) {
    this.kind = i1
  }

  /**
   * Copies the platform ShortcutInfo into a new ShortcutSpec held in `target`, so that `validate`
   * can check it afterwards.
   */
  constructor(context: Context, shortcutInfo: ShortcutInfo) {
    kind = 12
    val b_ = ShortcutSpec()
    this.target = b_
    b_.context = context
    b_.id = shortcutInfo.id
    ShortcutInfoHelper.getPackage(shortcutInfo)
    val intents = shortcutInfo.intents
    // Arrays.copyOf gives the spec its own array, so later changes to the ShortcutInfo's array
    // elements' slots do not reach it.
    b_.intents = Arrays.copyOf(intents, intents.size)
    b_.activity = shortcutInfo.activity
    b_.label = shortcutInfo.shortLabel
    b_.longLabel = shortcutInfo.longLabel
    b_.disabledMessage = shortcutInfo.disabledMessage
    if (Build.VERSION.SDK_INT >= 28) {
      Api28Helper.getDisabledReason(shortcutInfo)
    } else {
      ShortcutFlags.isEnabled(shortcutInfo)
    }
    b_.categories = shortcutInfo.categories
    val extras = shortcutInfo.extras
    var k1: LocusInfo? = null
    val tS: Array<PersonInfo?>?
    if (extras != null && extras.containsKey("extraPersonCount")) {
      val i1 = extras.getInt("extraPersonCount")
      tS = arrayOfNulls(i1)
      var i2: Int
      var i4 = 0
      while (i4 < i1) {
        i2 = i4 + 1
        tS[i4] = PersonBundles.fromPersistableBundle(extras.getPersistableBundle("extraPerson_$i2"))
        i4 = i2
      }
    } else {
      // Without the count key `persons` is null, not an empty array.
      tS = null
    }
    b_.persons = tS
    val b = target as ShortcutSpec
    ShortcutInfoHelper.getUserHandle(shortcutInfo)
    b.javaClass
    val b1 = target as ShortcutSpec
    ShortcutInfoHelper.getLastChangedTimestamp(shortcutInfo)
    b1.javaClass
    val i2 = Build.VERSION.SDK_INT
    if (i2 >= 30) {
      val b2 = target as ShortcutSpec
      Api30Helper.isCached(shortcutInfo)
      b2.javaClass
    }
    val b2 = target as ShortcutSpec
    ShortcutInfoHelper.isDynamic(shortcutInfo)
    b2.javaClass
    val b3 = target as ShortcutSpec
    ShortcutInfoHelper.isPinned(shortcutInfo)
    b3.javaClass
    val b4 = target as ShortcutSpec
    ShortcutInfoHelper.isDeclaredInManifest(shortcutInfo)
    b4.javaClass
    val b5 = target as ShortcutSpec
    ShortcutFlags.isImmutable(shortcutInfo)
    b5.javaClass
    val b6 = target as ShortcutSpec
    ShortcutFlags.isEnabled(shortcutInfo)
    b6.javaClass
    val b7 = target as ShortcutSpec
    ShortcutFlags.hasKeyFieldsOnly(shortcutInfo)
    b7.javaClass
    val b8 = target as ShortcutSpec
    // On API 29 and later the locus id comes from the ShortcutInfo and an empty id throws. Below
    // 29 it comes from the "extraLocusId" extra. In every other case it stays null.
    if (i2 >= 29) {
      if (shortcutInfo.locusId != null) {
        val locusId = shortcutInfo.locusId
        Preconditions.checkNotNull(locusId, "locusId cannot be null")
        val s1 = LocusIds.getId(locusId)
        if (TextUtils.isEmpty(s1)) {
          throw IllegalArgumentException("id cannot be empty")
        }
        k1 = LocusInfo(s1)
      }
    } else {
      val extras1 = shortcutInfo.extras
      if (extras1 != null) {
        val string = extras1.getString("extraLocusId")
        if (string != null) {
          k1 = LocusInfo(string)
        }
      }
    }
    b8.locusId = k1
    (target as ShortcutSpec).rank = shortcutInfo.rank
    (target as ShortcutSpec).extras = shortcutInfo.extras
  }

  constructor(target: Any?, kind: Int) {
    this.kind = kind
    this.target = target
  }

  /**
   * Kind 14 gets a HitNode vector with room for 16, which the pointer methods below use. Every
   * other kind gets a MultiModeProcessor.
   */
  constructor(i1: Int) {
    this.kind = i1
    when (i1) {
      14 -> this.target = MutableVector(arrayOfNulls<HitNode>(16))
      else -> this.target = MultiModeProcessor(1)
    }
  }

  constructor(barcodeScanningSession: ChannelHolder) {
    this.kind = 6
    this.target = barcodeScanningSession
  }

  constructor(page: Page2) {
    this.kind = 7
    this.target = page
  }

  /**
   * Runs under the session lock. The capture helper is always stopped, but the session is closed
   * only when the state ordinal is 3, 5 or 6 and the failure is not a cancellation.
   */
  private fun failOpening(e: Throwable) {
    synchronized((target as CaptureSession).lock) {
      (this.target as CaptureSession).captureHelper.stop()
      val l = SessionStates.ordinalOf((target as CaptureSession).state)
      if ((l == 3 || l == 5 || l == 6) && e !is CancellationException) {
        NetLog.i("CaptureSession", "Opening session with fail ".plus(SessionStates.nameOf((target as CaptureSession).state)), e)
        (target as CaptureSession).finishClose()
      }
    }
  }

  @Throws(IOException::class, ExifFormatException::class)
  fun readExif(stream: ByteArrayInputStream): ExifData {
    val h_ = ExifParser(stream, target as ExifOptions)
    val a1 = h_.stream
    val b_ = ExifData(a1.buffer.order())
    var f = h_.next()
    while (f != 5) {
      val a2 = b_.ifds
      if (f != 0) {
        var j_: IfdData? = null
        if (f != 1) {
          if (f != 2) {
            var i1 = 0
            if (f != 3) {
              if (f == 4) {
                val h1 = h_.stripSizeTag
                if (h1 != null) {
                  // With no size tag the length stays 0, so a zero-length array is read and
                  // stored.
                  i1 = h1.getValueAt(0).toInt()
                }
                val bs = ByteArray(i1)
                // A short read leaves the data out and only logs a warning.
                if (i1 == a1.read(bs)) {
                  val a3 = h_.imageEvent.stripIndex
                  val c = b_.stripBytes
                  // The strip list is padded with nulls up to the event's index. With size 1 and
                  // index 3, nulls fill slots 1 and 2 and the bytes go into slot 3.
                  if (a3 < c.size) {
                    c[a3] = bs
                  } else {
                    for (size in c.size until a3) {
                      c.add(null as ByteArray?)
                    }
                    c.add(bs)
                  }
                } else {
                  Log.w("ExifReader", "Failed to read the strip bytes")
                }
              }
            } else {
              val i2 = h_.thumbnailSizeTag
              if (i2 != null) {
                i1 = i2.getValueAt(0).toInt()
              }
              val bs = ByteArray(i1)
              if (i1 == a1.read(bs)) {
                b_.thumbnail = bs
              } else {
                Log.w("ExifReader", "Failed to read the compressed thumbnail")
              }
            }
          } else {
            val f1 = h_.tag
            // Tags of data type 7 have their full value read before the tag is stored.
            if (f1.dataType == 7) {
              h_.readFullTagValue(f1)
            }
            val e = f1.ifd
            val h1 = ExifTag.CHARSET
            // Only IFD ids 0 to 4 index the table. Any other id leaves `j_` null, and the `!!`
            // then throws NullPointerException.
            if (e == 0 || e == 1 || e == 2 || e == 3 || e == 4) {
              j_ = a2[e]
            }
            f1.ifd = j_!!.id
            val i_ = j_.tags.put(f1.tagId, f1)
          }
        } else {
          val f1 = h_.tag
          if (f1.value != null) {
            val e = f1.ifd
            val h1 = ExifTag.CHARSET
            if (e == 0 || e == 1 || e == 2 || e == 3 || e == 4) {
              j_ = a2[e]
            }
            f1.ifd = j_!!.id
            val i_ = j_.tags.put(f1.tagId, f1)
          } else {
            val g1 = f1.offset
            // A tag without a value is queued as an event at its offset, but only if that offset
            // is not behind the current stream position.
            if (g1 >= a1.position) {
              h_.events.put(g1, ExifTagEvent(f1, true))
            }
          }
        }
      } else {
        val j_ = IfdData(h_.currentIfd)
        a2[j_.id] = j_
      }
      f = h_.next()
    }
    return b_
  }

  /**
   * Nodes whose modifier is detached are cancelled and removed without advancing the index,
   * because removal shifts the next node into the same slot. Attached nodes stay and prune their
   * own detached descendants.
   */
  fun removeCompleted() {
    var i1 = 0
    while (true) {
      val b = target as MutableVector<*>
      if (i1 >= b.size) {
        return
      }
      val f_ = b.content[i1] as HitNode
      if (!f_.modifierNode.isAttached) {
        f_.dispatchCancel()
        b.removeAt(i1)
      } else {
        i1++
        f_.removeDetachedNodes()
      }
    }
  }

  suspend fun runSuspend(function: Function2<*, *, *>) {
    when (this.kind) {
      9 -> (target as StaggeredGridState).scroll(ScrollPriority.Default, function)
      else -> (target as PagerState).scroll(ScrollPriority.Default, function)
    }
  }

  fun setScanArea(integer: Int?, integer1: Int?, integer2: Int?, integer3: Int?) {
    (target as BarcodeScannerView).d.c.s(integer, integer1, integer2, integer3)
  }

  /**
   * Entries of type "play_pass_subs" are ignored in the same-type check. For example, subs plus
   * play_pass_subs passes, while subs plus inapp throws. On success the product list replaces
   * `target`.
   */
  fun setProductList(list: List<*>?) {
    if (list == null || list.isEmpty()) {
      throw IllegalArgumentException("Product list cannot be empty.")
    } else {
      val set = HashSet<Any?>()
      for (h in list as List<ProductEntry>) {
        if ("play_pass_subs" != h.productType) {
          set.add(h.productType)
        }
      }
      if (set.size > 1) {
        throw IllegalArgumentException("All products should be of the same product type.")
      } else {
        this.target = B_2.y(list)
      }
    }
  }

  /**
   * A missing or non-image MIME type yields combine(0,0,0,0). Otherwise the type maps to a case
   * index and the SDK level picks the first argument. For example, image/heic on SDK 25 gives case
   * 1 with 25 < 26, so combine(1,0,0,0). Unlisted image types fall to the else branch and get
   * combine(1,0,0,0).
   */
  fun getImageSupport(p_: Format): Int {
    val n = p_.sampleMimeType
    if (n != null && MimeTypes.isImage(n)) {
      val a1 = Platform.SDK_INT
      val n1 = p_.sampleMimeType
      val a2 = Platform.SDK_INT
      var i1 = -1
      when (n1) {
        "image/avif" -> {
          i1 = 0
        }
        "image/heic", "image/heif" -> {
          i1 = 1
        }
        "image/jpeg" -> {
          i1 = 3
        }
        "image/webp" -> {
          i1 = 4
        }
        "image/bmp" -> {
          i1 = 5
        }
        "image/png" -> {
          i1 = 6
        }
        else -> {}
      }
      return when (i1) {
        0 -> {
          // AVIF needs SDK 34, HEIC and HEIF need SDK 26, and JPEG, WebP, BMP and PNG get the same
          // result on every SDK.
          if (a2 >= 34) {
            HashUtils.combine(4, 0, 0, 0)
          } else {
            HashUtils.combine(1, 0, 0, 0)
          }
        }

        1, 2 -> {
          if (a2 >= 26) {
            HashUtils.combine(4, 0, 0, 0)
          } else {
            HashUtils.combine(1, 0, 0, 0)
          }
        }

        3, 4 -> {
          HashUtils.combine(4, 0, 0, 0)
        }

        5, 6 -> {
          HashUtils.combine(4, 0, 0, 0)
        }

        else -> {
          HashUtils.combine(1, 0, 0, 0)
        }
      }
    } else {
      return HashUtils.combine(0, 0, 0, 0)
    }
  }

  override fun getTotalCount(): Int {
    return when (this.kind) {
      9 -> (target as StaggeredGridState).layoutInfo().totalItemsCount
      else -> (target as PagerState).pageCount()
    }
  }

  override fun setParameters2(bundle: Bundle) {
    (target as MediaCodec).setParameters(bundle)
  }

  /**
   * Reorders the arguments for MediaCodec. `i1` is the buffer index, `i2` the size, `l` the
   * presentation time and `i4` the flags, and the offset is always 0.
   */
  override fun queueInput(i1: Int, i2: Int, i4: Int, l: Long) {
    (target as MediaCodec).queueInputBuffer(i1, 0, i2, l, i4)
  }

  override fun onSuccess(o: Any?) {
    when (this.kind) {
      24 -> {
        val v2 = o as Void?
      }
      else -> {
        val v2 = o as Void?
      }
    }
  }

  /**
   * Passes the framework CryptoInfo from the holder, with the offset fixed at 0 and `i2` used as
   * flags.
   */
  override fun queueSecureInput(i1: Int, b_: CryptoInfoHolder, l: Long, i2: Int) {
    val i4 = b_.frameworkCryptoInfo
    (target as MediaCodec).queueSecureInputBuffer(i1, 0, i4, l, i2)
  }

  /**
   * Removes only the hover callbacks posted with this menu as their token, which are the delayed
   * runnables that `r` schedules.
   */
  override fun f(k1: MenuModel, m_: MenuEntry?) {
    (target as CascadingPopup).hoverHandler.removeCallbacksAndMessages(k1)
  }

  override fun flush() {}

  /**
   * Schedules a ShutterTask on the view after the view's configured post-focus delay, rather than
   * running it immediately.
   */
  override fun onFocusComplete() {
    val b = target as GalleroCameraView
    b.logger.logMethod()
    b.postDelayed(ShutterTask(b, 0), b.delayAfterFocusCompleteMs)
  }

  /**
   * Converts the result intent into a response code and sends it, plus the intent's extras when
   * present, to the activity's receiver if one exists. It logs unless the resultCode is -1
   * (Activity.RESULT_OK) and the code is 0, and it finishes the activity in every case.
   */
  override fun onBillingResult(o: Any?) {
    val a_ = o as ResultData
    val b = target as ProxyBillingActivityV2
    b.javaClass
    val b1 = a_.data
    val a1 = o0_2.c(b1, "ProxyBillingActivityV2").a
    val c1 = b.c
    if (c1 != null) {
      c1.send(a1, if (b1 == null) null else b1.extras)
    }
    val a2 = a_.resultCode
    if (a2 != -1 || a1 != 0) {
      o0_2.f("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode $a2 and billing's responseCode: $a1")
    }
    b.finish()
  }

  /**
   * Returns the index of the last visible item, not the first. The staggered grid returns 0 when
   * nothing is visible, but the pager calls last(), which throws NoSuchElementException on an
   * empty list.
   */
  override fun getFirstIndex(): Int {
    return when (this.kind) {
      9 -> ((target as StaggeredGridState).layoutInfo().visibleItemsInfo.lastOrNull() as StaggeredItemInfo?)?.index ?: 0
      else -> (((target as PagerState).layoutInfo().visiblePagesInfo.last() as PageInfo).index)
    }
  }

  override fun setCropArea(integer: Int?, integer1: Int?, integer2: Int?, integer3: Int?) {
    (target as BarcodeScannerView).d.c.t(integer, integer1, integer2, integer3)
  }

  override fun matchesContentType(contentType: MediaTypeSpec): Boolean {
    return contentType.matches(target as MediaTypeSpec)
  }

  /**
   * For the pager, the pixel offset becomes a fraction of one page plus spacing. For example, 150
   * px with 600 px per page gives 0.25. The page, nearest range and fraction are then written, the
   * last key is cleared, and a remeasure is requested if a handle exists.
   */
  override fun setProgress(i1: Int, i2: Int) {
    when (this.kind) {
      9 -> (target as StaggeredGridState).snapToItem(i1, i2)
      else -> {
        val b = target as PagerState
        val f = i2.toFloat() / b.pageSizeWithSpacing()
        val c = b.scrollPosition
        (c.currentPage as IntStateHolder).setIntValue(i1)
        (c.nearestRange as NearestRange).update(i1)
        (c.offsetFraction as FloatStateHolder).setFloatValue(f)
        c.lastKey = null
        val value = (b.remeasurementState.value as RemeasureHandle?)
        value?.remeasure()
      }
    }
  }

  /**
   * Returns a pixel scroll offset rather than an index. `getOffset` subtracts it when estimating
   * items that are not visible.
   */
  override fun getCurrentIndex(): Int {
    return when (this.kind) {
      9 -> (target as StaggeredGridState).scrollPosition.scrollOffset()
      else -> ((target as PagerState).firstVisiblePageOffset)
    }
  }

  override fun waitUntilQueueingComplete() {}

  /**
   * Stamps the gate with elapsed realtime, which keeps counting through deep sleep, and then
   * invokes the listener if one is set.
   */
  override fun markTimestamp() {
    val elapsedRealtime = SystemClock.elapsedRealtime()
    val b = target as StabilityGate
    b.lastTimestamp = elapsedRealtime
    val a1 = b.listener
    if (a1 != null) {
      a1.invoke()
    }
  }

  /**
   * For sync sessions, this session is closed and notified first. Then every session created
   * before it in the repository's creation list is closed and notified, stopping at this one.
   * Finally this session is removed from the in-creation set under the repository lock.
   */
  override fun onFailure(e: Throwable) {
    when (this.kind) {
      24 -> failOpening(e)
      else -> {
        val b = target as SyncSession
        val z0_ = b as SyncSessionImpl
        z0_.finishClose()
        z0_.stateCallback.onClosed()
        val b1 = b.repository
        for (y0_ in b1.getSessionsInCreation() as ArrayList<SyncSession>) {
          if (y0_ === b) {
            break
          }
          (y0_ as SyncSessionImpl).finishClose()
          y0_.stateCallback.onClosed()
        }
        synchronized(b1.lock) {
          (b1.sessionsInCreation as LinkedHashSet<Any?>).remove(b)
        }
      }
    }
  }

  /**
   * A visible item returns its measured offset. Otherwise the offset is estimated. For the grid,
   * sizes 100, 120 and 140 with spacing 8 give 128 per item, so item 10 with base 4 and scroll
   * offset 30 gives 6*128-30 = 738. An empty grid returns 0.
   */
  override fun getOffset(i1: Int): Float {
    return when (this.kind) {
      9 -> {
        val p_ = (target as StaggeredGridState).layoutInfo()
        if (!p_.visibleItemsInfo.isEmpty()) {
          val j1 = p_.visibleItemsInfo
          val size = j1.size
          var i2 = 0
          var o: Any?
          while (true) {
            if (i2 >= size) {
              o = null
              break
            }
            o = j1[i2]
            if ((o as StaggeredItemInfo).index == i1) {
              break
            }
            i2++
          }
          val q_ = o as StaggeredItemInfo?
          if (q_ == null) {
            val size1 = j1.size
            var i5 = 0
            for (i3 in 0 until size1) {
              i5 += (j1[i3] as StaggeredItemInfo).mainAxisSize
            }
            // Integer division truncates the average size before the spacing is added.
            val i6 = i5 / j1.size + p_.mainAxisItemSpacing
            return ((i1 - getBaseValue()) * i6).toFloat() - getCurrentIndex()
          }
          q_.offset.toFloat()
        } else {
          0.0F
        }
      }

      else -> {
        val b = target as PagerState
        val a1 = b.layoutInfo().visiblePagesInfo
        val size = a1.size
        var i2 = 0
        var o: Any?
        while (true) {
          if (i2 >= size) {
            o = null
            break
          }
          o = a1[i2]
          if ((o as PageInfo).index == i1) {
            break
          }
          i2++
        }
        val j_ = o as PageInfo?
        val f: Float
        if (j_ == null) {
          // For a page that is not visible: distance in pages times (page size + spacing), minus
          // the current fraction of a page. For example, (7-5)*(500+20) - 0.25*520 = 910.
          val f1 = (i1 - b.currentPage()).toFloat()
          val m1 = b.pageSize()
          f = f1 * ((b.measureResultState.value as PagerMeasureResult).pageSpacing + m1) - (b.scrollPosition.offsetFraction as FloatStateHolder).getFloatValue() * b.pageSizeWithSpacing()
        } else {
          f = j_.offset.toFloat()
        }
        f
      }
    }
  }

  override fun getBaseValue(): Int {
    return when (this.kind) {
      9 -> (target as StaggeredGridState).scrollPosition.index()
      else -> ((target as PagerState).firstVisiblePage)
    }
  }

  /**
   * Clears every pending hover callback, then finds this menu among the shown menus and returns if
   * it is not shown. Otherwise it posts, 200 ms later on the uptime clock, a runnable carrying the
   * next shown menu (null if this one is last), tokened by this menu so that `f` can cancel it.
   */
  override fun r(k1: MenuModel, m_: MenuEntry?) {
    val b = target as CascadingPopup
    val g1 = b.hoverHandler
    var d_: ShownMenu? = null
    g1.removeCallbacksAndMessages(null)
    val i1 = b.shownMenus
    val size = i1.size
    var i2 = 0
    while (true) {
      if (i2 >= size) {
        i2 = -1
        break
      }
      if (k1 === (i1[i2] as ShownMenu).menu) {
        break
      }
      i2++
    }
    if (i2 == -1) {
      return
    }
    i2++
    val d_1: ShownMenu? = if (i2 < i1.size) i1[i2] as ShownMenu else d_
    val g0_ = DispatchRunnable(11, this, d_1, m_, k1, false)
    val l = SystemClock.uptimeMillis() + 200L
    b.hoverHandler.postAtTime(g0_, k1, l)
  }

  /**
   * Checks the spec built by the ShortcutInfo constructor: the label must be non-empty and there
   * must be at least one intent. It throws IllegalArgumentException otherwise.
   */
  fun validate(): ShortcutSpec {
    val b = target as ShortcutSpec
    if (TextUtils.isEmpty(b.label)) {
      throw IllegalArgumentException("Shortcut must have a non-empty label")
    }
    val c = b.intents
    if (c == null || c.isEmpty()) {
      throw IllegalArgumentException("Shortcut must have an intent")
    }
    return b
  }

  override fun shutdown() {}

  override fun start() {}

  fun dispatchTouch(o: ChangeMap, s: Coordinates, s_: PointerEventData, z: Boolean): Boolean {
    val b = target as MutableVector<*>
    val c = b.size
    var z1 = false
    if (c > 0) {
      val a1 = b.content
      var i1 = 0
      z1 = false
      do {
        // The dispatch call runs before the OR check, so every node receives the pass even after
        // one returns true. The result is true if any node handled the event, and false for an
        // empty vector.
        z1 = if (!(a1[i1] as HitNode).dispatchMainEventPass(o, s, s_, z) && !z1) false else true
      } while (++i1 < c)
    }
    return z1
  }

  fun pruneEmpty(s: PointerEventData) {
    val b = target as MutableVector<*>
    // Walks backwards so that a removal never shifts an element that has not been visited yet.
    for (i1 in b.size - 1 downTo 0) {
      if ((b.content[i1] as HitNode).pointerIds.size == 0) {
        b.removeAt(i1)
      }
    }
  }

  /**
   * An IOException is swallowed, and the caller gets whatever text was written before the failure.
   */
  fun serialize(o: Any?): String {
    val writer = StringWriter()
    try {
      val b = target as JsonEncoderConfig
      val e_ = JsonValueWriter(writer, b.objectEncoders, b.valueEncoders, b.fallbackEncoder, b.ignoreNullValues)
      e_.add(o)
      e_.close()
      e_.jsonWriter.flush()
    } catch (e: IOException) {
    }
    return writer.toString()
  }

  fun getOutputSizes(i1: Int): Array<Size> {
    val b = target as StreamConfigurationMap
    // Format 34 is queried by the SurfaceTexture class rather than by the format integer. Every
    // other value is passed straight through.
    return if (i1 == 34) b.getOutputSizes(SurfaceTexture::class.java) else b.getOutputSizes(i1)
  }

  fun emptyItems(): Set<*> {
    return Collections.emptySet<Any?>()
  }

  /**
   * Ignored when the view reference is null. Otherwise the selection runs as a coroutine in the
   * view model's scope, so this call returns before the selection finishes.
   */
  fun onBarcodeScanned(barcodeItem: BarcodeItem) {
    val b = target as ViewRef?
    if (b != null) {
      val a1 = (b.view as BarcodeCameraView).a
      a1.viewModelScope.launch {
        a1.selectBarcodeItem(barcodeItem)
      }
    }
  }

}
