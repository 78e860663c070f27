/*
 * Implements several unrelated callback interfaces in one class: kind picks the branch inside
 * methods that serve more than one case, and target holds the object that branch casts and works
 * on. Each method casts target to the type its case expects, so a Dispatcher built with a kind or
 * target meant for another interface fails with ClassCastException on the first call. The cases
 * cover codec scoring, cue collection, track lists, sample indexing, IME content commits,
 * reflective instance creation, display refresh timing, listener events and database helper
 * creation.
 */
package dispatch

import android.content.ClipData
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Display
import codecs.CodecDetails
import codecs.CodecLookup
import codecs.CodecScorer
import collect.ImmutableItemList
import collect.ImmutableItems
import collect.ImmutableItemsBuilder
import common.CommonUtil
import common.ListenerEvent
import common.ValueConsumer
import content.CompatPayloadBuilder
import content.ContentPayload
import content.ContentReceivers
import content.PayloadBuilder
import counters.CounterSnapshot
import cues.CueEntry
import cues.CueTimeline
import cues.TimedCues
import cuetools.CueSupport
import device.DeviceState
import events.EventState
import exo.AudioTrackConfig
import inputcontent.ContentInfoSource
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import media.FormatInfo
import media.PositionUpdate
import media.TrackGroupInfo
import objects.InstanceAllocator
import objects.InstanceFactory
import player.MediaMetadataInfo
import player.PlayerCore
import player.PlayerEventListener
import player.SessionInfo
import player.TrackFormat
import reflection.ReflectionText
import results.ResultCallback
import seeking.SampleTable
import seeking.TimeIndexer
import sqlcallbacks.OpenHelperCallback
import sqlframework.FrameworkOpenHelper
import sqlhelper.OpenHelper
import sqlhelper.OpenHelperConfig
import sqlhelper.OpenHelperFactory
import state.ValueHolder
import stats.StatsBuilder
import text.CueList
import toolkit.LegacyListenerEvent
import toolkit.LogHelper
import trackselection.SelectorParameters
import trackselection.TrackInfoFactory
import trackselection.TrackOption
import video.VideoSizeInfo
import widget.ReceiverView
import wrappers.Wrapper

/**
 * Shared implementation of several callback interfaces; [kind] selects the behaviour and
 * [target] holds the object the callback works on.
 */
class Dispatcher(@JvmField val kind: Int, @JvmField val target: Any?) : ListenerEvent, CodecScorer,
    TrackInfoFactory, InstanceFactory, TimeIndexer, androidx.media3.exoplayer.mediacodec.u_2, ResultCallback,
    OpenHelperFactory, LegacyListenerEvent, ValueConsumer {

  /**
   * Keeps only kind and value; value becomes target and source is not stored.
   */
  constructor(source: Any?, value: Any?, kind: Int) : this(kind, value)

  /**
   * Keeps only kind and value as target; source, extra, error and flag are not stored.
   */
  constructor(
    source: Any?,
    extra: Any?,
    value: Any?,
    error: IOException?,
    flag: Boolean,
    kind: Int
  ) : this(kind, value)

  /**
   * Returns 1 when the codec's name equals the format's sampleMimeType or its alternative MIME
   * type and the codec accepts the format, else 0. Kind 3 uses CodecDetails and TrackFormat; any
   * other kind uses m_2 and FormatInfo and also requires d to pass.
   */
  override fun a(o: Any?): Int {
    when (kind) {
      3 -> {
        val info = o as CodecDetails
        val format = target as TrackFormat
        val mimeType = format.sampleMimeType
        val name = info.name
        return if ((name == mimeType || name == CodecLookup.alternativeMimeType(format)) &&
          info.supportsFormat(format, false)
        ) {
          1
        } else {
          0
        }
      }
      else -> {
        val info = o as androidx.media3.exoplayer.mediacodec.m_2
        val format = target as FormatInfo
        val mimeType = format.sampleMimeType
        val name = info.b
        return if ((name == mimeType || name == androidx.media3.exoplayer.mediacodec.v_2.b(format)) &&
          info.c(format, false) && info.d(format)
        ) {
          1
        } else {
          0
        }
      }
    }
  }

  /**
   * For kind 28 each cue set is stored as a CueEntry, but it is passed to publish only when the
   * timeline's cutoff is -9223372036854775807 or the timestamp is at or after the cutoff; with a
   * cutoff of 5000, a timestamp of 4000 is stored but not published. Other kinds add the raw cues
   * to an ImmutableItemsBuilder.
   */
  override fun accept(o: Any?) {
    val cues = o as TimedCues
    when (kind) {
      28 -> {
        val timeline = target as CueTimeline
        val entry = CueEntry(cues.timestamp, CueSupport.combine(cues.payload, cues.duration))
        timeline.entries.add(entry)
        val cutoff = timeline.cutoffTime
        if (cutoff == -9223372036854775807L || cues.timestamp >= cutoff) {
          timeline.publish(entry)
        }
      }
      else -> (target as ImmutableItemsBuilder).add(cues)
    }
  }

  /**
   * Builds one TrackOption per track in the group, pairing track index i with supports[i], so
   * supports needs at least group.length entries.
   */
  override fun buildTracks(rendererIndex: Int, group: TrackGroupInfo, supports: IntArray): ImmutableItemList {
    val builder: ImmutableItemsBuilder = ImmutableItems.builder()
    for (index in 0 until group.length) {
      val support = supports[index]
      val parameters = target as SelectorParameters
      builder.add(TrackOption(rendererIndex, group, index, parameters, support))
    }
    return builder.build()
  }

  override fun indexForTime(nextTimeUs: Long): Long {
    val table = target as SampleTable
    // Converts a time in microseconds to a sample index and clamps it to the table; at 48000
    // samples per second, 500000 us gives 24000, and any time past the end gives sampleCount - 1.
    return CommonUtil.constrainValue(nextTimeUs * table.sampleRate / 1000000L, 0L, table.sampleCount - 1L)
  }

  /**
   * Returns true only when ContentReceivers.dispatch returns null for the built payload; a failed
   * permission request returns false before anything is dispatched.
   */
  fun commitContent(info: Wrapper, flags: Int, opts: Bundle?): Boolean {
    var extras = opts
    val sdk = Build.VERSION.SDK_INT
    var handled = false
    // On API 25 and above, bit 1 of flags triggers a permission request; the extras are copied
    // into a new Bundle, so the caller's opts is not changed when the content info is added.
    if (sdk >= 25 && (flags and 1) != 0) {
      try {
        (info.delegate as ContentInfoSource).requestPermission()
      } catch (e: Exception) {
        Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
        return handled
      }
      val parcelable = (info.delegate as ContentInfoSource).unwrap() as Parcelable
      extras = if (extras == null) {
        Bundle()
      } else {
        Bundle(extras)
      }
      extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
    }
    val description = (info.delegate as ContentInfoSource).clipDescription()
    val source = info.delegate as ContentInfoSource
    val data = ClipData(description, ClipData.Item(source.contentUri()))
    val builder: PayloadBuilder
    // API 31 and above build the payload through Wrapper, older levels through a
    // CompatPayloadBuilder; both get the same clip and source 2 before the link URI and extras are
    // set.
    if (sdk >= 31) {
      builder = Wrapper(data, 2)
    } else {
      val compatBuilder = CompatPayloadBuilder()
      builder = compatBuilder
      compatBuilder.clip = data
      compatBuilder.source = 2
    }
    builder.setLinkUri(source.linkUri())
    builder.setExtras(extras)
    val payload: ContentPayload = builder.build()
    if (ContentReceivers.dispatch(target as ReceiverView, payload) == null) {
      handled = true
    }
    return handled
  }

  /**
   * Treats the held value as a one-argument function and calls it with value.
   */
  override fun dispatchValue(value: Any?) {
    ((target as ValueHolder).value as (Any?) -> Any?).invoke(value)
  }

  /**
   * Kind 9 calls a no-argument Constructor; any other kind allocates the Class through
   * InstanceAllocator.DEFAULT. Every failure is rethrown as RuntimeException.
   */
  override fun createInstance(): Any? {
    val source = target
    return when (kind) {
      9 -> {
        val constructor = source as Constructor<*>
        try {
          constructor.newInstance()
        } catch (e: InstantiationException) {
          throw RuntimeException(
            "Failed to invoke constructor '" + ReflectionText.describe(constructor) + "' with no args",
            e
          )
        } catch (e: InvocationTargetException) {
          // Wraps the exception thrown by the constructor body instead of the reflection wrapper
          // around it.
          throw RuntimeException(
            "Failed to invoke constructor '" + ReflectionText.describe(constructor) + "' with no args",
            e.cause
          )
        } catch (e: IllegalAccessException) {
          throw RuntimeException(
            "Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
            e
          )
        }
      }
      else -> {
        val type = source as Class<*>
        try {
          InstanceAllocator.DEFAULT.allocate(type)
        } catch (e: Exception) {
          throw RuntimeException(
            "Unable to create instance of " + type +
              ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
            e
          )
        }
      }
    }
  }

  fun onDisplayChanged(display: Display?) {
    val helper = target as androidx.media3.exoplayer.video.A_2
    if (display != null) {
      // Derives the frame period in nanoseconds from the refresh rate and stores 80 percent of it
      // alongside; at 60 Hz that gives 16666666 ns and 13333332 ns.
      val periodNs = (1E09 / display.refreshRate).toLong()
      helper.i = periodNs
      helper.j = periodNs * 80L / 100L
    } else {
      LogHelper.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
      // Without a display, both fields get the same constant that accept compares against.
      helper.i = -9223372036854775807L
      helper.j = -9223372036854775807L
    }
  }

  /**
   * Kinds 0 to 2 notify a PlaybackObserver, 17 to 21 a PlayerEventListener, and 22 and 23 set
   * fields on a StatsBuilder; every other kind adds the CounterSnapshot counts to the builder's
   * running totals.
   */
  override fun invoke(listener: Any?) {
    when (this.kind) {
      0 -> {
        (listener as PlaybackObserver).onBufferedPositionChanged(target as PositionUpdate)
      }
      1 -> {
        (listener as PlaybackObserver).onAudioTrackInitialized(target as AudioTrackConfig)
      }
      2 -> {
        (listener as PlaybackObserver).onEventState(target as EventState)
      }
      17 -> {
        (listener as PlayerEventListener).onMetadata(target as MediaMetadataInfo)
      }
      18 -> {
        (listener as PlayerEventListener).onVideoSizeChanged(target as VideoSizeInfo)
      }
      19 -> {
        (listener as PlayerEventListener).onCues(target as CueList)
      }
      // Reads the metadata from the player's snapshot when the listener is invoked, not when the
      // Dispatcher is built.
      20 -> {
        (listener as PlayerEventListener).onMetadata((target as PlayerCore).snapshot.metadata)
      }
      21 -> {
        (listener as PlayerEventListener).onDeviceInfoChanged(target as DeviceState)
      }
      22 -> {
        val stats: StatsBuilder = listener as StatsBuilder
        stats.currentCode = (target as EventState).code
      }
      23 -> {
        (listener as StatsBuilder).currentSession = target as SessionInfo
      }
      else -> {
        val stats: StatsBuilder = listener as StatsBuilder
        val counters = target as CounterSnapshot
        stats.primaryTotal += counters.primaryCount
        stats.secondaryTotal += counters.secondaryCount
      }
    }
  }

  /**
   * Rejects a null or empty database name before creating a FrameworkOpenHelper with both boolean
   * options set to true.
   */
  override fun create(configuration: OpenHelperConfig): OpenHelper {
    val context = target as Context
    val callback = configuration.callback as OpenHelperCallback
    val name = configuration.name as String?
    if (name == null || name.length == 0) {
      throw IllegalArgumentException(
        "Must set a non-null database name to a configuration that uses the no backup directory."
      )
    }
    return FrameworkOpenHelper(context, name, callback, true, true)
  }
}
