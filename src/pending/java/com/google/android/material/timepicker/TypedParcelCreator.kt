/*
 * Rebuilds parcelled objects of many kinds through one Parcelable.Creator, picking the kind by the
 * integer `type` fixed at construction. createFromParcel reads each kind's fields in one fixed
 * order straight from the Parcel. newArray returns an array of the matching element class for the
 * same code. Codes 0 to 28 name specific classes, and any other code falls to the RouteSequence
 * branch. Nested nullable values carry an int flag where 0 means null, and lists and maps carry
 * their size first, so every read has to mirror the writer's order.
 */
package com.google.android.material.timepicker

import activity.ActivityResultData
import activity.IntentSenderRequest
import app.actions.EmailAuthState
import app.actions.InputState
import app.actions.TokenKind
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import barcode.BarcodeFormat
import barcode.BarcodeFormattedData
import barcode.BarcodeItem
import barcode.BarcodeScanResult
import barcode.BatchKind
import barcode.ResultPoint
import app.cache2.CacheKey
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader
import com.google.firebase.messaging.RemoteMessage
import document.DocumentNameState
import document.ScrollState
import document.SimpleDeleteState
import app.events.BackDestination
import app.events.KeyedParcelable
import app.events.PopRoute
import app.events.PushRoute
import app.events.RouteSequence
import app.flow6.Shareable
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.core.contourdetector.DocumentDetectionStatus
import io.gallero.sdk.process.model.DocumentQuality
import paywall.state.ConfigMode
import paywall.state.ConfigOption
import paywall.state.EmptyResult
import paywall.state.ErrorState
import paywall.state.PaywallState
import records.ParcelItemM
import app.reducers.PageStatus
import app.reducers.WebViewState
import scan.DocumentData
import scan.DocumentModel
import model.PageImageSource
import states.ParcelItemA
import states.ParcelItemB
import states.ParcelItemC
import units.Measurement
import app.support.ParcelHelper
import values.IndexedValue2
import app.viewer.ViewerState

/**
 * The `type` code picks the branch in both methods, so one instance only reads one kind of object.
 */
public class TypedParcelCreator(public val type: Int) : Parcelable.Creator<Any?> {
  /**
   * Each branch advances the shared Parcel position. Reading one field too many or too few shifts
   * every later read onto the wrong bytes.
   */
  public override fun createFromParcel(parcel: Parcel): Any? = when(type) {
    0 -> {
      // Four ints are read in order and passed by position, so their order must match TimeModel's
      // constructor parameters.
      var _x: Int = parcel.readInt()
      var _y: Int = parcel.readInt()
      var _width: Int = parcel.readInt()
      var _height: Int = parcel.readInt()
      TimeModel(_x, _y, _width, _height)
    }
    // SafeParcel layout: validateObjectHeader reads the object header and returns the end
    // position, and the loop reads field headers until that point. Only the field whose id is 2 is
    // kept, as a Bundle. Any other field is skipped, so fields this reader doesn't know don't
    // break decoding.
    1 -> RemoteMessage(SafeParcelReader.validateObjectHeader(parcel).let { _size ->
      var cache: Bundle? = null
      while (parcel.dataPosition() < _size) {
        val _field: Int = parcel.readInt()
        when(_field.toChar()) {
          '\u0002' -> cache = SafeParcelReader.createBundle(parcel, _field)
          else -> SafeParcelReader.skipUnknownField(parcel, _field)
        }
      }
      // Throws if the loop did not stop exactly at the end position the header declared.
      SafeParcelReader.ensureAtEnd(parcel, _size)
      cache
    })
    // The map is a size followed by alternating key and value strings. `!!` throws if a null
    // string was written. LinkedHashMap keeps the written order, and a repeated key keeps its last
    // value.
    2 -> CacheKey(
      key = parcel.readString()!!,
      raw = parcel.readInt().let { _size ->
        val target: MutableMap<String, String> = LinkedHashMap<String, String>(_size)
        var _i: Int = 0
        // A negative size makes the LinkedHashMap constructor above throw before the loop runs. A
        // size of 0 gives an empty map.
        while (_i < _size) {
          val _key: String = parcel.readString()!!
          val _value: String = parcel.readString()!!
          target.put(_key, _value)
          _i++
        }
        target
      }
    )
    3 -> {
      // The singleton carries no data, but one int is still read so the position moves past what
      // was written for it.
      var _unused: Int = parcel.readInt()
      EmptyResult
    }
    4 -> {
      var message: String? = parcel.readString()
      // Booleans travel as ints: 0 is false, and any other value is true.
      var retryAvailable: Boolean = parcel.readInt() != 0
      ErrorState(message, retryAvailable)
    }
    5 -> PaywallState(
      isInProgress = parcel.readInt() != 0,
      isBackAllowed = parcel.readInt() != 0,
      error = parcel.readInt().let { _flag ->
        when(_flag) {
          // Flag 0 means no error. Any other flag means an ErrorState follows directly, read
          // through its CREATOR with no class name.
          0 -> null
          else -> ErrorState.CREATOR.createFromParcel(parcel)
        }
      },
      items = parcel.readInt().let { _size ->
        val target: MutableList<PaywallState> = ArrayList<PaywallState>(_size)
        var _i: Int = 0
        // readIntoList returns the next index, and the loop ends when that index equals the size.
        // With size 0 the helper is never called.
        while (_i != _size) {
          _i = ParcelHelper.readIntoList(PaywallState::class.java, parcel, target, _i, 1)
        }
        target
      },
      itemsToPrefetch = parcel.readInt(),
      configOption = parcel.readParcelable<ConfigOption>(PaywallState::class.java.classLoader),
      mode = parcel.readInt().let { _flag ->
        when(_flag) {
          // Enums are stored by name. valueOf throws for an unknown name, and `!!` throws if the
          // name was null.
          0 -> null
          else -> parcel.readString().let { _name -> ConfigMode.valueOf(_name!!) }
        }
      }
    )
    6 -> DocumentData(
      name = parcel.readString(),
      date = parcel.readLong(),
      models = parcel.readInt().let { _size ->
        val target: MutableList<DocumentModel> = ArrayList<DocumentModel>(_size)
        // Models are read back to back through DocumentModel.CREATOR with no null flags, so the
        // list never holds nulls.
        for (i: Int in 0 until _size) {
          val _item: DocumentModel = DocumentModel.CREATOR.createFromParcel(parcel)
          target.add(_item)
        }
        target
      },
      pagesCount = parcel.readInt(),
      thumbnailUrl = parcel.readString(),
      thumbnailFile = parcel.readString()
    )
    // imageFiles has a null flag before its size, but thumbnailImageFiles has only a size, so
    // after reading it is never null.
    7 -> DocumentModel(
      id = parcel.readString(),
      imageFiles = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> parcel.readInt().let { _size ->
            val target: MutableList<DocumentModel> = ArrayList<DocumentModel>(_size)
            var _i: Int = 0
            while (_i != _size) {
              _i = ParcelHelper.readIntoList(DocumentModel::class.java, parcel, target, _i, 1)
            }
            target
          }
        }
      },
      thumbnailImageFiles = parcel.readInt().let { _size ->
        val target: MutableList<DocumentModel> = ArrayList<DocumentModel>(_size)
        var _i: Int = 0
        while (_i != _size) {
          _i = ParcelHelper.readIntoList(DocumentModel::class.java, parcel, target, _i, 1)
        }
        target
      },
      detectionStatus = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> parcel.readString().let { _name -> DocumentDetectionStatus.valueOf(_name!!) }
        }
      },
      documentQuality = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> parcel.readString().let { _name -> DocumentQuality.valueOf(_name!!) }
        }
      },
      source = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> parcel.readString().let { _name -> PageImageSource.valueOf(_name!!) }
        }
      },
      originalImagePath = parcel.readString(),
      documentImagePath = parcel.readString(),
      thumbnailImagePath = parcel.readString(),
      importedPdfPath = parcel.readString()
    )
    // The Intent is read through Intent.CREATOR only when its flag is non-zero, which gives null
    // for flag 0.
    8 -> ActivityResultData(
      resultCode = parcel.readInt(),
      data = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> Intent.CREATOR.createFromParcel(parcel)
        }
      }
    )
    9 -> {
      // `!!` throws if a null IntentSender was written. The fill-in Intent may be null.
      var intentSender: IntentSender = parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
      var fillInIntent: Intent? = parcel.readParcelable<Intent>(Intent::class.java.classLoader)
      var flagsMask: Int = parcel.readInt()
      var flagsValues: Int = parcel.readInt()
      IntentSenderRequest(intentSender, fillInIntent, flagsMask, flagsValues)
    }
    // Codes 10 to 13 pass the Parcel to the class constructor, which does its own reading from the
    // current position.
    10 -> ParcelItemA(parcel)
    11 -> ParcelItemB(parcel)
    12 -> ParcelItemC(parcel)
    13 -> ParcelItemM(parcel)
    14 -> ViewerState(
      document = parcel.readParcelable<DocumentNameState>(ViewerState::class.java.classLoader),
      pages = parcel.readInt().let { _size ->
        val target: MutableList<ViewerState> = ArrayList<ViewerState>(_size)
        var _i: Int = 0
        while (_i != _size) {
          _i = ParcelHelper.readIntoList(ViewerState::class.java, parcel, target, _i, 1)
        }
        target
      },
      pageRatios = parcel.readInt().let { _size ->
        val target: MutableMap<String?, Float> = LinkedHashMap<String?, Float>(_size)
        var _i: Int = 0
        while (_i < _size) {
          val _key: String? = parcel.readString()
          val _value: Float = parcel.readFloat()
          target.put(_key, _value)
          _i++
        }
        target
      },
      selectedPage = parcel.readParcelable<ScrollState>(ViewerState::class.java.classLoader),
      deleteState = parcel.readParcelable<SimpleDeleteState>(ViewerState::class.java.classLoader),
      blackAndWhiteEnabled = parcel.readInt() != 0
    )
    15 -> Measurement(
      unit = parcel.readString(),
      value = parcel.readDouble(),
      metric = parcel.readInt() != 0
    )
    16 -> AspectRatio(
      width = parcel.readDouble(),
      height = parcel.readDouble()
    )
    // The nested InputState is read with no null flag, so one must always be present in the
    // stream.
    17 -> {
      var inputState: InputState = InputState.CREATOR.createFromParcel(parcel)
      var loading: Boolean = parcel.readInt() != 0
      var tokenKind: TokenKind? = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> parcel.readString().let { _name -> TokenKind.valueOf(_name!!) }
        }
      }
      EmailAuthState(inputState, loading, tokenKind)
    }
    18 -> {
      var value: String? = parcel.readString()
      InputState(value)
    }
    19 -> {
      // PageStatus has no null flag: the name must be present and valid, or this throws.
      var pageStatus: PageStatus = parcel.readString().let { _name -> PageStatus.valueOf(_name!!) }
      WebViewState(pageStatus)
    }
    // The constructor reads its own part first, then `index` comes from readValue, which carries a
    // type tag. The cast yields null for a written null and throws if a non-Int was written.
    20 -> IndexedValue2(parcel).also { it.index = parcel.readValue(IndexedValue2::class.java.classLoader) as Int? }
    21 -> {
      var text: String? = parcel.readString()
      var barcodeFormat: String? = parcel.readString()
      BarcodeFormattedData(text, barcodeFormat)
    }
    // createByteArray gives null when a length of -1 was written, so getRawBytes may be null.
    22 -> BarcodeItem(
      getText = parcel.readString(),
      getRawBytes = parcel.createByteArray(),
      getBorderWidth = parcel.readInt(),
      getPoints = parcel.readInt().let { _size ->
        val target: Array<ResultPoint> = Array<ResultPoint>(_size) { _i -> ResultPoint.CREATOR.createFromParcel(parcel) }
        target
      },
      getBarcodeFormat = parcel.readString().let { _name -> BarcodeFormat.valueOf(_name!!) },
      getDocument = parcel.readParcelable<GenericDocument>(BarcodeItem::class.java.classLoader),
      getFormattedData = parcel.readInt().let { _flag ->
        when(_flag) {
          0 -> null
          else -> BarcodeFormattedData.CREATOR.createFromParcel(parcel)
        }
      },
      getMetadata = parcel.readInt().let { _size ->
        val target: MutableMap<BatchKind, String?> = LinkedHashMap<BatchKind, String?>(_size)
        for (i: Int in 0 until _size) {
          val _key: BatchKind = parcel.readString().let { _name -> BatchKind.valueOf(_name!!) }
          val _value: String? = parcel.readString()
          target.put(_key, _value)
        }
        target
      }
    )
    // Items are read inline through BarcodeItem.CREATOR with no flags, followed by one long
    // timestamp.
    23 -> BarcodeScanResult(
      items = parcel.readInt().let { _size ->
        val target: MutableList<BarcodeItem> = ArrayList<BarcodeItem>(_size)
        for (i: Int in 0 until _size) {
          val _item: BarcodeItem = BarcodeItem.CREATOR.createFromParcel(parcel)
          target.add(_item)
        }
        target
      },
      timestampMillis = parcel.readLong()
    )
    24 -> ResultPoint(
      x = parcel.readFloat(),
      y = parcel.readFloat()
    )
    // `id` may be any Parcelable, since its class name is read from the stream and resolved with
    // this class's loader.
    25 -> KeyedParcelable(
      key = parcel.readString(),
      id = parcel.readParcelable<Parcelable>(KeyedParcelable::class.java.classLoader)
    )
    // Same as code 3: one placeholder int is read and the singleton is returned.
    26 -> {
      var _unused: Int = parcel.readInt()
      BackDestination
    }
    // The target PushRoute is read directly through its CREATOR with no null flag.
    27 -> PopRoute(
      to = PushRoute.CREATOR.createFromParcel(parcel),
      include = parcel.readInt() != 0
    )
    28 -> PushRoute(
      path = parcel.readString(),
      params = parcel.readParcelable<Shareable>(PushRoute::class.java.classLoader)
    )
    else -> RouteSequence(routes = parcel.readInt().let { _size ->
      val target: MutableList<RouteSequence> = ArrayList<RouteSequence>(_size)
      // Reached for every code outside 0 to 28, including negative codes.
      var _i: Int = 0
      while (_i != _size) {
        _i = ParcelHelper.readIntoList(RouteSequence::class.java, parcel, target, _i, 1)
      }
      target
    })
  }

  /**
   * Arrays come filled with nulls. The cast to Array<Any?> succeeds because JVM arrays are
   * covariant, but storing an object of another class into one throws ArrayStoreException.
   */
  @Suppress("UNCHECKED_CAST")
  public override fun newArray(size: Int): Array<Any?> = when(type) {
    0 -> arrayOfNulls<TimeModel>(size)
    1 -> arrayOfNulls<RemoteMessage?>(size)
    2 -> arrayOfNulls<CacheKey?>(size)
    3 -> arrayOfNulls<EmptyResult>(size)
    4 -> arrayOfNulls<ErrorState>(size)
    5 -> arrayOfNulls<PaywallState>(size)
    6 -> arrayOfNulls<DocumentData?>(size)
    7 -> arrayOfNulls<DocumentModel>(size)
    8 -> arrayOfNulls<ActivityResultData?>(size)
    9 -> arrayOfNulls<IntentSenderRequest>(size)
    10 -> arrayOfNulls<ParcelItemA?>(size)
    11 -> arrayOfNulls<ParcelItemB?>(size)
    12 -> arrayOfNulls<ParcelItemC?>(size)
    13 -> arrayOfNulls<ParcelItemM?>(size)
    14 -> arrayOfNulls<ViewerState?>(size)
    15 -> arrayOfNulls<Measurement?>(size)
    16 -> arrayOfNulls<AspectRatio?>(size)
    17 -> arrayOfNulls<EmailAuthState?>(size)
    18 -> arrayOfNulls<InputState?>(size)
    19 -> arrayOfNulls<WebViewState?>(size)
    20 -> arrayOfNulls<IndexedValue2?>(size)
    21 -> arrayOfNulls<BarcodeFormattedData?>(size)
    22 -> arrayOfNulls<BarcodeItem?>(size)
    23 -> arrayOfNulls<BarcodeScanResult?>(size)
    24 -> arrayOfNulls<ResultPoint?>(size)
    25 -> arrayOfNulls<KeyedParcelable?>(size)
    26 -> arrayOfNulls<BackDestination>(size)
    27 -> arrayOfNulls<PopRoute?>(size)
    28 -> arrayOfNulls<PushRoute?>(size)
    else -> arrayOfNulls<RouteSequence>(size)
  } as Array<Any?>
}
