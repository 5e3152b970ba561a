/*
 * A collection of helpers: an open class whose instance methods implement small callback
 * interfaces (log gating on the FirebaseCrashlytics tag, mouse-wheel scrolling, DNS lookup, task
 * continuations and card shadow padding), and a companion of static utilities. Those utilities
 * cover packed layout constraints, focus traversal, navigation results, serializer lookup, Json
 * setup, text spans, colours, Bundles and system properties. The instance methods keep no state,
 * so the preset companion instances all behave alike; the only mutable shared state is the
 * companion fields current, sharedValue and enabled. Several helpers call each other:
 * setMaxElevation ends in updatePadding, sendFragmentResult relies on findNavController and
 * navigateBack, the constraint helpers go through constraintsOf and packInts, and the search-text
 * helpers share stripDiacritics. Packed Long sizes keep the width in the high 32 bits and the
 * height in the low 32 bits.
 */
package app.ui.common

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcelable
import android.text.BoringLayout
import android.text.Layout
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.TtsSpan
import android.text.style.TypefaceSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusModifier
import androidx.compose.ui.focus.FocusRequester
import androidx.fragment.app.Fragment
import androidx.fragment.app.t_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.s_2
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import auth.AuthError
import auth.AuthFailure
import auth.NetworkAuthError
import auth.ServerAuthError
import auth.UnknownAuthError
import bindings.LayoutSearchDefaultBinding
import bindings.ProgressListBinding
import cardview.CardDelegate
import cardview.RoundRectDrawable
import cardview.ShadowMath
import channels.ArrayChannel
import channels.ChannelConstants
import channels.ConflatedChannel
import channels.UnboundedChannel
import collection.MutableVector
import colors.ColorConversions
import colorspace.WhitePoint
import com.ixvolix.belvotra.R
import com.ixvolix.commons.navigation.ScreenResult
import com.ixvolix.commons.session.AuthenticationErrors
import com.ixvolix.commons.ui.bottomsheet.MultiPositionSheetBehavior
import com.ixvolix.commons.utils.PerformanceCategory
import com.ixvolix.map.wrapper.models.MapLatLng
import com.ixvolix.map.wrapper.models.MapMarker
import com.ixvolix.transport.search.ui.SearchLayout
import com.ixvolix.transport.search.ui.SearchNestedScrollView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator
import compat.BinderBundles
import compat.BuildChecks
import compat.SizeBundles
import coroutines.CancellableContinuationImpl
import coroutines.SharedValue
import dispatch.DispatchedContinuation
import dispatch.Symbol
import elements.SourceElement
import features.Capability
import focus.FocusDirection
import focus.FocusRequesterNode
import font.Font
import font.FontFamily
import font.FontWeight
import font.GenericFontFamily
import font.ResourceFont
import font.TypefaceCompat28
import font.TypefaceLoader26
import geo.MapBounds
import geometry.Offset
import geometry.Rect
import gestures.ScrollConfig
import graphics.Canvas
import http.Dns
import java.io.Closeable
import java.io.Serializable
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.Normalizer
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import json.JsonBuilder
import json.JsonConfiguration
import json.JsonFormat
import json.JsonImpl
import kotlin.coroutines.Continuation
import kotlin.math.roundToInt
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.channels.AbstractChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapEntrySerializer
import kotlinx.serialization.builtins.PairSerializer
import kotlinx.serialization.builtins.TripleSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import logging.AppLog
import maps.VisibleRegion
import measure.LayoutFunctions
import measurement.FlagSupplier
import measurement.ValueLookup
import models.RecordItem
import modifiers.ModifierElement
import modifiers.ModifierSource
import navhost.NavHostActivity
import navhost.ResultHandlingActivity
import net.openid.appauth.AuthorizationException
import pointer.PointerEvent
import pointer.PointerScope
import providers.Provider
import receivers.Receiver
import receivers.ReceiverWrapper
import records.StoredRecord
import resources.FontResources
import app.home.map.SearchSheet
import searchui.SheetLayoutSearchBinding
import serialization.CollectionSerializer
import serialization.HashMapSerializer
import serialization.LinkedHashMapSerializer
import serialization.LinkedHashSetSerializer
import serialization.PrimitiveSerializers
import serialization.ReferenceArraySerializer
import serializers.SerializerFunctions
import shared.Functions
import spans.AndroidTextPaint
import spans.TypefaceSpans
import tasks.SuccessContinuation
import tasks.Task
import tasks.TaskContinuation
import tasks.Tasks
import text.AnnotatedString
import text.AnnotatedStrings
import text.SpanStyle
import text.TextLayoutResult
import text.TtsAnnotation
import text.UrlAnnotation
import text.VerbatimTtsAnnotation
import textlayout.BoringLayoutFactory33
import textlayout.BoringLayoutFactoryDefault
import unit.Constraints
import unit.Density
import unit.IntSizes
import viewgroups.ChildViewIterator
import views.ViewFunctions
import widgets.ButtonLayoutBinding

/**
 * setMaxElevation and updatePadding cast the card background to RoundRectDrawable, so any other
 * drawable makes them throw ClassCastException.
 */
open class AppUtils : Capability, Provider, SuccessContinuation, Dns, ScrollConfig, TaskContinuation, ValueLookup,
    FlagSupplier {

    /**
     * Debug messages reach Logcat only when the tag is loggable at level 3 (Log.DEBUG); see
     * canLog.
     */
    fun logDebug(text: String) {
        if (canLog(3)) {
            Log.d("FirebaseCrashlytics", text, null)
        }
    }

    /**
     * Sums the scroll delta of every pointer change in the event, then scales the packed total by
     * minus scope.toPx(64), so content moves against the raw delta; if toPx(64) yields 128, a
     * single change with delta (0, 1) gives (0, -128).
     */
    override fun calculateMouseWheelScroll(scope: PointerScope, event: PointerEvent): Long {
        val changes = event.changes
        var sum = Offset(Offset.zero)
        for (i in 0 until changes.size) {
            val change = changes[i]
            sum = Offset(Offset.plus(sum.packedValue, change.scrollDelta))
        }
        val total = sum.packedValue
        return Offset.times(-scope.toPx(64), total)
    }

    override fun get(): Any? {
        return com.google.android.gms.internal.measurement.l_2.x.a().m()
    }

    /**
     * The RoundRectDrawable is rewritten only when its padding, compat-padding or corner-overlap
     * setting differs from the card's, so unchanged values cause no bounds update or redraw; the
     * shadow padding is recomputed in every case.
     */
    fun setMaxElevation(cardView: CardDelegate, maxElevation: Float) {
        val background = cardView.getCardBackground() as RoundRectDrawable
        val useCompatPadding = cardView.getUseCompatPadding()
        val preventCornerOverlap = cardView.getPreventCornerOverlap()
        if (maxElevation != background.padding || background.insetForPadding != useCompatPadding ||
            background.insetForRadius != preventCornerOverlap
        ) {
            background.padding = maxElevation
            background.insetForPadding = useCompatPadding
            background.insetForRadius = preventCornerOverlap
            background.updateBounds(null)
            background.invalidateSelf()
        }
        updatePadding(cardView)
    }

    /**
     * When the bundle contains the "google.messenger" key, the resulting task succeeds with null
     * instead of the bundle; a null input also yields a task holding null.
     */
    override fun then(value: Any?): Task {
        val bundle = value as Bundle?
        return if (bundle != null && bundle.containsKey("google.messenger")) Tasks.forResult(null)
        else Tasks.forResult(bundle)
    }

    fun createModifier(source: ModifierSource): ModifierElement {
        return SourceElement(source)
    }

    /**
     * A failure is only logged with the task's exception; the continuation never rethrows and
     * always returns null, so callers can't tell success from failure by the result.
     */
    override fun onComplete(task: Task): Any? {
        if (!task.isSuccessful()) {
            Log.e("FirebaseCrashlytics", "Error fetching settings.", task.exception())
        }
        return null
    }

    /**
     * Levels 4 and up (Log.INFO and above) always pass, so warnings at level 5 are always written,
     * while debug (3) and verbose (2) messages need the tag to be loggable.
     */
    fun canLog(level: Int): Boolean {
        return 4 <= level || Log.isLoggable("FirebaseCrashlytics", level)
    }

    /**
     * Without compat padding the card gets zero shadow padding. Otherwise the horizontal inset is
     * the elevation, plus (1 - COS_45) × radius when corner overlap is prevented, and the vertical
     * inset comes from ShadowMath. Both are rounded up, so an elevation of 4.2 without overlap
     * prevention gives a horizontal padding of 5.
     */
    fun updatePadding(cardView: CardDelegate) {
        if (!cardView.getUseCompatPadding()) {
            cardView.setShadowPadding(0, 0, 0, 0)
            return
        }
        val background = cardView.getCardBackground()
        val elevation = (background as RoundRectDrawable).padding
        val radius = background.radius
        val horizontalPadding = if (cardView.getPreventCornerOverlap()) {
            ((1.0 - ShadowMath.COS_45) * radius + elevation).toFloat()
        } else {
            elevation
        }
        val hPadding = Math.ceil(horizontalPadding.toDouble()).toInt()
        val vPadding = Math.ceil(
            ShadowMath.calculateVerticalPadding(elevation, radius, cardView.getPreventCornerOverlap()).toDouble()
        ).toInt()
        cardView.setShadowPadding(hPadding, vPadding, hPadding, vPadding)
    }

    /**
     * Verbose messages need the tag loggable at level 2; see canLog.
     */
    fun logVerbose(text: String) {
        if (canLog(2)) {
            Log.v("FirebaseCrashlytics", text, null)
        }
    }

    /**
     * Resolves every address through the platform resolver. A NullPointerException thrown inside
     * getAllByName is rethrown as an UnknownHostException that carries it as the cause, so callers
     * only have to handle the usual lookup failure type.
     */
    override fun lookup(hostname: String): List<InetAddress> {
        try {
            return InetAddress.getAllByName(hostname).toList()
        } catch (e: NullPointerException) {
            val unknownHost = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
            unknownHost.initCause(e)
            throw unknownHost
        }
    }

    /**
     * Level 5 is at least 4, so canLog always passes and the warning is always written, together
     * with the stack trace of the optional exception.
     */
    fun logWarning(text: String, e: Exception?) {
        if (canLog(5)) {
            Log.w("FirebaseCrashlytics", text, e)
        }
    }

    /**
     * Every lookup reports no value, ignoring both the name and the supplied default.
     */
    override fun find(name: String?, defaultValue: String?): String? = null

    companion object {
        /**
         * The code shown here never reads or writes current, sharedValue or enabled; they start as
         * null, null and false.
         */
        @JvmField
        var current: AppUtils? = null

        @JvmField
        var sharedValue: SharedValue? = null

        @JvmField
        var enabled: Boolean = false

        /**
         * When an array like this is passed to obtainStyledAttributes, values come back by
         * position, so reordering entries shifts the indices used to read them.
         */
        @JvmField
        val COORDINATOR_LAYOUT_ATTRS: IntArray = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)

        @JvmField
        val COORDINATOR_LAYOUT_PARAMS_ATTRS: IntArray = intArrayOf(
            android.R.attr.layout_gravity,
            R.attr.layout_anchor,
            R.attr.layout_anchorGravity,
            R.attr.layout_behavior,
            R.attr.layout_dodgeInsetEdges,
            R.attr.layout_insetEdge,
            R.attr.layout_keyline
        )

        @JvmField
        val DEFAULT: AppUtils = AppUtils()

        @JvmField
        val MAP_ATTRS: IntArray = intArrayOf(
            R.attr.ambientEnabled,
            R.attr.backgroundColor,
            R.attr.cameraBearing,
            R.attr.cameraMaxZoomPreference,
            R.attr.cameraMinZoomPreference,
            R.attr.cameraTargetLat,
            R.attr.cameraTargetLng,
            R.attr.cameraTilt,
            R.attr.cameraZoom,
            R.attr.latLngBoundsNorthEastLatitude,
            R.attr.latLngBoundsNorthEastLongitude,
            R.attr.latLngBoundsSouthWestLatitude,
            R.attr.latLngBoundsSouthWestLongitude,
            R.attr.liteMode,
            R.attr.mapId,
            R.attr.mapType,
            R.attr.uiCompass,
            R.attr.uiMapToolbar,
            R.attr.uiRotateGestures,
            R.attr.uiScrollGestures,
            R.attr.uiScrollGesturesDuringRotateOrZoom,
            R.attr.uiTiltGestures,
            R.attr.uiZoomControls,
            R.attr.uiZoomGestures,
            R.attr.useViewLifecycle,
            R.attr.zOrderOnTop
        )

        @JvmField
        val SHARED: AppUtils = AppUtils()

        @JvmField
        val XYZ_TO_CAM16_RGB: Array<FloatArray> = arrayOf(
            floatArrayOf(0.401288f, 0.650173f, -0.051461f),
            floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
            floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
        )

        @JvmField
        val CAM16_RGB_TO_XYZ: Array<FloatArray> = arrayOf(
            floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
            floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
            floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
        )

        /**
         * Read by colorFromLstar, which scales its X, Y and Z factors by these three entries in
         * order.
         */
        @JvmField
        val WHITE_POINT_D65: FloatArray = floatArrayOf(95.047f, 100.0f, 108.883f)

        @JvmField
        val SRGB_TO_XYZ: Array<FloatArray> = arrayOf(
            floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
            floatArrayOf(0.2126f, 0.7152f, 0.0722f),
            floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
        )

        @JvmField
        val FRAGMENT_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.id, android.R.attr.tag)

        @JvmField
        val FRAGMENT_CONTAINER_VIEW_ATTRS: IntArray = intArrayOf(android.R.attr.name, android.R.attr.tag)

        @JvmField
        val COMMON: AppUtils = AppUtils()

        @JvmField
        val REMOVED_TASK: Symbol = Symbol("REMOVED_TASK")

        @JvmField
        val CLOSED_EMPTY: Symbol = Symbol("CLOSED_EMPTY")

        @JvmField
        val MAIN: AppUtils = AppUtils()

        @JvmField
        val ILLUMINANT_C: WhitePoint = WhitePoint(0.31006f, 0.31616f)

        @JvmField
        val ILLUMINANT_D50: WhitePoint = WhitePoint(0.34567f, 0.3585f)

        @JvmField
        val ILLUMINANT_D60: WhitePoint = WhitePoint(0.32168f, 0.33767f)

        @JvmField
        val ILLUMINANT_D65: WhitePoint = WhitePoint(0.31271f, 0.32902f)

        @JvmField
        val ILLUMINANT_D50_XYZ: FloatArray = floatArrayOf(0.964212f, 1.0f, 0.825188f)

        @JvmField
        val PRIMARY: AppUtils = AppUtils()

        @JvmField
        val SECONDARY: AppUtils = AppUtils()

        /**
         * This array and FIREBASE_USER_PROPERTY_SHORT_NAMES both hold 15 entries, so an index that
         * is valid in one is valid in the other.
         */
        @JvmField
        val FIREBASE_USER_PROPERTY_NAMES: Array<String> = arrayOf(
            "firebase_last_notification",
            "first_open_time",
            "first_visit_time",
            "last_deep_link_referrer",
            "user_id",
            "last_advertising_id_reset",
            "first_open_after_install",
            "lifetime_user_engagement",
            "session_user_engagement",
            "non_personalized_ads",
            "ga_session_number",
            "ga_session_id",
            "last_gclid",
            "session_number",
            "session_id"
        )

        @JvmField
        val FIREBASE_USER_PROPERTY_SHORT_NAMES: Array<String> = arrayOf(
            "_ln",
            "_fot",
            "_fvt",
            "_ldl",
            "_id",
            "_lair",
            "_fi",
            "_lte",
            "_se",
            "_npa",
            "_sno",
            "_sid",
            "_lgclid",
            "_sno",
            "_sid"
        )

        /**
         * Delegates to java.util.concurrent.TimeUnit.convert, which truncates toward zero and
         * saturates at Long.MIN_VALUE or Long.MAX_VALUE on overflow; converting 1500 milliseconds
         * to seconds gives 1.
         */
        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long {
            return targetUnit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        /**
         * Both widths must be non-negative, or require throws IllegalArgumentException. The
         * spacing multiplier 1.0 and the extra spacing 0.0 are fixed. useFallbackLineSpacing
         * reaches only the factory used when BuildChecks.isAtLeastT() is true; the other path
         * drops it.
         */
        @JvmStatic
        fun createBoringLayout(
            text: CharSequence,
            paint: AndroidTextPaint,
            width: Int,
            metrics: BoringLayout.Metrics,
            alignment: Layout.Alignment,
            includePadding: Boolean,
            useFallbackLineSpacing: Boolean,
            ellipsize: TextUtils.TruncateAt?,
            ellipsizedWidth: Int
        ): BoringLayout {
            require(width >= 0)
            require(ellipsizedWidth >= 0)
            return if (BuildChecks.isAtLeastT()) {
                BoringLayoutFactory33.create(
                    text, paint, width, alignment, 1.0f, 0.0f, metrics, includePadding,
                    useFallbackLineSpacing, ellipsize, ellipsizedWidth
                )
            } else {
                BoringLayoutFactoryDefault.create(
                    text, paint, width, alignment, 1.0f, 0.0f, metrics, includePadding, ellipsize, ellipsizedWidth
                )
            }
        }

        /**
         * Returns Kotlin's shared read-only empty list.
         */
        @JvmStatic
        fun emptyList(): List<Nothing> {
            return kotlin.collections.emptyList()
        }

        /**
         * Follows the chain through A while the state ordinal is 1 or 4, and returns the first
         * modifier whose ordinal is 0 or 2; ordinals 3 and 5, or a null A, end the walk with null.
         */
        @JvmStatic
        fun findFocusedChild(modifier: FocusModifier): FocusModifier? {
            return when (modifier.z.ordinal) {
                0, 2 -> modifier
                1, 4 -> modifier.A?.let { findFocusedChild(it) }
                3, 5 -> null
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * The parent is checked before the modifier's own state, so a modifier whose x is null
         * yields null even when its ordinal is 1. Otherwise the result is the first modifier up
         * the x chain, starting with this one, whose ordinal is 1.
         */
        @JvmStatic
        fun findActiveParent(modifier: FocusModifier): FocusModifier? {
            val parent = modifier.x ?: return null
            return when (modifier.z.ordinal) {
                1 -> modifier
                0, 2, 3, 4, 5 -> findActiveParent(parent)
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /**
         * For each fragment on the chain reached through R, starting with the given one, returns
         * t0 of that fragment if it is a NavHostFragment, or else of r().x if that is one. When
         * the chain ends, falls back to b_2.b on the view b0, then on the decor view of E0's
         * window for an l_2 fragment. If neither exists, IllegalStateException is thrown.
         */
        @JvmStatic
        fun findNavController(fragment: Fragment): NavController {
            var current: Fragment? = fragment
            while (current != null) {
                if (current is NavHostFragment) {
                    return current.t0 as NavController
                }
                val primaryNavigation = current.r().x
                if (primaryNavigation is NavHostFragment) {
                    return primaryNavigation.t0 as NavController
                }
                current = current.R
            }
            val view = fragment.b0
            if (view != null) {
                return androidx.navigation.b_2.b(view)
            }
            val decorView = (fragment as? androidx.fragment.app.l_2)?.E0?.window?.decorView
                ?: throw IllegalStateException("Fragment $fragment does not have a NavController set")
            return androidx.navigation.b_2.b(decorView)
        }

        // Delivers the result to the activity when it handles the key, otherwise to the
        // saved state of the previous non-graph back stack entry, then closes the screen.
        @JvmStatic
        fun sendFragmentResult(fragment: androidx.fragment.app.l_2, key: String, result: ScreenResult) {
            // Every exception, including the NullPointerException from savedStateHandle!! when no
            // suitable entry is found, is caught and only logged under the SendResultError tag, so
            // callers never see a failure.
            try {
                val activity = fragment.m()
                val resultHandler = activity as? ResultHandlingActivity
                val handledByActivity = resultHandler?.resultKeys()?.contains(key) == true
                if (!handledByActivity) {
                    // g is walked in reverse and its last element is skipped; the first remaining
                    // entry whose x is not a NavGraph supplies the saved-state handle through
                    // G.value.
                    val entries = findNavController(fragment).g.reversed().iterator()
                    if (entries.hasNext()) {
                        entries.next()
                    }
                    val entry = entries.asSequence()
                        .firstOrNull { (it as NavBackStackEntry).x !is NavGraph } as NavBackStackEntry?
                    val savedStateHandle = entry?.G?.value as d0_2?
                    navigateBack(fragment)
                    savedStateHandle!!.b(key, result)
                    return
                }
                navigateBack(fragment)
                // resultHandler is non-null here, because handledByActivity can be true only when
                // the cast to ResultHandlingActivity succeeded.
                resultHandler!!.onScreenResult(key, result)
            } catch (e: Exception) {
                val log = AppLog.forest
                log.tag("SendResultError")
                log.error("Sending result failed: $e")
            }
        }

        @JvmStatic
        fun getBoundsInRoot(modifier: FocusModifier): Rect {
            val coordinator = modifier.I
            if (coordinator != null) {
                val bounds = LayoutFunctions.findRootCoordinates(coordinator).b0(coordinator, false)
                if (bounds != null) {
                    return bounds
                }
            }
            return Rect.zero
        }

        /**
         * resolveRefs is true, so references are followed to the final value; if the theme lacks
         * the attribute, data keeps TypedValue's initial 0.
         */
        @JvmStatic
        fun resolveThemeAttribute(context: Context, attribute: Int): Int {
            val value = TypedValue()
            context.theme.resolveAttribute(attribute, value, true)
            return value.data
        }

        /**
         * Both parts must parse, or the result is null. Commas become dots first, so "52,5" and
         * "13,4" give (52.5, 13.4), while a grouped "1,234.5" turns into "1.234.5" and fails.
         */
        @JvmStatic
        fun parseCoordinates(latitude: String?, longitude: String?): Pair<Double, Double>? {
            val lat = parseDoubleOrNull(latitude?.replace(",", "."))
            val lng = parseDoubleOrNull(longitude?.replace(",", "."))
            return if (lat != null && lng != null) Pair(lat, lng) else null
        }

        // The south edge is pushed down by one extra latitude span in addition to the padding.
        @JvmStatic
        fun boundsWithPadding(region: VisibleRegion, density: Double): MapBounds {
            // Takes the extreme latitudes and longitudes of the four corners, so a rotated view
            // still yields an axis-aligned box that contains all of them.
            val points = listOfItems(region.nearLeft, region.nearRight, region.farLeft, region.farRight)

            val north = points.maxOf { (it as MapLatLng).latitude }
            val east = points.maxOf { (it as MapLatLng).longitude }
            val northEast = MapLatLng(north, east)
            val south = points.minOf { (it as MapLatLng).latitude }
            val west = points.minOf { (it as MapLatLng).longitude }
            val southWest = MapLatLng(south, west)

            // density acts as a fraction of each span. Corners spanning latitude 10..20 and
            // longitude 30..40 with density 0.1 give spans of 10 and pads of 1, so the result is
            // north-east (21, 41) and south-west (10 - 10 - 1, 29) = (-1, 29).
            val lngSpan = Math.abs(northEast.longitude - southWest.longitude)
            val latSpan = Math.abs(northEast.latitude - southWest.latitude)
            val xPad = lngSpan * density
            val yPad = density * latSpan

            return MapBounds(
                MapLatLng(northEast.latitude + yPad, northEast.longitude + xPad),
                MapLatLng(southWest.latitude - latSpan - yPad, southWest.longitude - xPad)
            )
        }

        /**
         * Gives -1 for an empty list.
         */
        @JvmStatic
        fun lastIndex(list: List<*>): Int {
            return list.size - 1
        }

        /**
         * A plain continuation gets a fresh instance in mode 1. A DispatchedContinuation first
         * offers its reusable instance, which is returned only if resetStateReusable succeeds;
         * otherwise a fresh instance is made in mode 2.
         */
        @JvmStatic
        fun getOrCreateCancellableContinuation(delegate: Continuation<Any?>): CancellableContinuationImpl<Any?> {
            if (delegate !is DispatchedContinuation<*>) {
                return CancellableContinuationImpl(1, delegate)
            }
            val reusable = delegate.claimReusableCancellableContinuation()
            if (reusable != null && reusable.resetStateReusable()) {
                return reusable
            }
            return CancellableContinuationImpl(2, delegate)
        }

        /**
         * Reads R.attr.screenSideMargin from the context's theme as pixels, or 0 when it is unset;
         * the TypedArray is recycled before returning.
         */
        @JvmStatic
        fun getScreenSideMargin(context: Context): Int {
            val array = context.obtainStyledAttributes(intArrayOf(R.attr.screenSideMargin))
            val dimensionPixelSize = array.getDimensionPixelSize(0, 0)
            array.recycle()
            return dimensionPixelSize
        }

        /**
         * True when any one of family, style or weight is set; the other span fields are not
         * considered.
         */
        @JvmStatic
        fun hasFontStyle(style: SpanStyle): Boolean {
            return style.fontFamily != null || style.fontStyle != null || style.fontWeight != null
        }

        /**
         * Combines, in order: the hash of a() with the type-parameter hashes, a running hash over
         * a() of each element, and another over e() of the same elements, with nulls counting as
         * 0. Descriptors that agree on these values hash equally regardless of object identity.
         */
        @JvmStatic
        fun hashSerialDescriptor(descriptor: SerialDescriptor, typeParams: Array<SerialDescriptor>): Int {
            val result = descriptor.a().hashCode() * 31 + Arrays.hashCode(typeParams)
            val count = descriptor.f()
            var namesHash = 1
            var remaining = count
            while (remaining > 0) {
                // remaining counts down from the element count, so f() - remaining visits indices
                // 0, 1, 2 and so on in ascending order; f() is re-read on each pass.
                val element = descriptor.j(descriptor.f() - remaining)
                remaining--
                namesHash = namesHash * 31 + (element.a()?.hashCode() ?: 0)
            }
            var kindHash = 1
            remaining = descriptor.f()
            while (remaining > 0) {
                val kind = descriptor.j(descriptor.f() - remaining).e()
                remaining--
                kindHash = kindHash * 31 + (kind?.hashCode() ?: 0)
            }
            return (result * 31 + namesHash) * 31 + kindHash
        }

        /**
         * Inflates the search sheet without attaching it, adds it to layout, then checks the
         * required children in a fixed order; the first missing one throws NullPointerException
         * naming its resource. Only when all are found are the nested bindings built and
         * SearchLayout bound to the host's searchState and the sheet behavior.
         */
        @JvmStatic
        fun inflateSearchSheet(
            host: SearchSheet.Host,
            layout: FrameLayout,
            inflater: LayoutInflater,
            lifecycleOwner: s_2,
            behavior: MultiPositionSheetBehavior<*>
        ) {
            val view = inflater.inflate(R.layout.sheet_layout_search, layout, false)
            layout.addView(view)
            // missingId and the nested missing ids are advanced just before each lookup, so the
            // fall-through throws below name the view whose lookup failed.
            var missingId = R.id.layout_search_default
            val defaultView = ViewFunctions.findChildViewById(view, R.id.layout_search_default)
            if (defaultView != null) {
                var missingDefaultId = R.id.favourites_recycler
                val favouritesRecycler =
                    ViewFunctions.findChildViewById(defaultView, R.id.favourites_recycler) as RecyclerView?
                if (favouritesRecycler != null) {
                    missingDefaultId = R.id.recent_searches_recycler
                    val recentRecycler =
                        ViewFunctions.findChildViewById(defaultView, R.id.recent_searches_recycler) as RecyclerView?
                    if (recentRecycler != null) {
                        missingDefaultId = R.id.show_more
                        val showMore = ViewFunctions.findChildViewById(defaultView, R.id.show_more) as Button?
                        if (showMore != null) {
                            val defaultBinding = LayoutSearchDefaultBinding(
                                defaultView as LinearLayout, favouritesRecycler, recentRecycler, showMore
                            )
                            missingId = R.id.layout_search_empty
                            val emptyView = ViewFunctions.findChildViewById(view, R.id.layout_search_empty)
                            if (emptyView != null) {
                                val searchMap =
                                    ViewFunctions.findChildViewById(emptyView, R.id.search_map) as Button?
                                if (searchMap == null) {
                                    val resourceName = emptyView.resources.getResourceName(R.id.search_map)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                }
                                val emptyBinding = ButtonLayoutBinding(2, searchMap, emptyView as LinearLayout)
                                missingId = R.id.layout_search_searching
                                val searchingView = ViewFunctions.findChildViewById(view, R.id.layout_search_searching)
                                if (searchingView != null) {
                                    var missingSearchingId = R.id.progress_bar
                                    val progressBar = ViewFunctions.findChildViewById(
                                        searchingView, R.id.progress_bar
                                    ) as LinearProgressIndicator?
                                    if (progressBar != null) {
                                        missingSearchingId = R.id.search_recycler
                                        val searchRecycler = ViewFunctions.findChildViewById(
                                            searchingView, R.id.search_recycler
                                        ) as RecyclerView?
                                        if (searchRecycler != null) {
                                            val searchingBinding = ProgressListBinding(
                                                searchingView as LinearLayout, progressBar, searchRecycler, 3
                                            )
                                            missingId = R.id.place_progress_bar
                                            val placeProgressBar = ViewFunctions.findChildViewById(
                                                view, R.id.place_progress_bar
                                            ) as CircularProgressIndicator?
                                            if (placeProgressBar != null) {
                                                // The inflated root must be a
                                                // SearchNestedScrollView, or this cast throws
                                                // ClassCastException.
                                                val scrollView = view as SearchNestedScrollView
                                                val binding = SheetLayoutSearchBinding(
                                                    scrollView, defaultBinding, emptyBinding, searchingBinding,
                                                    placeProgressBar
                                                )
                                                SearchLayout(lifecycleOwner, binding, host.searchState, behavior).bind()
                                                return
                                            }
                                            val resourceName = view.resources.getResourceName(missingId)
                                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                        }
                                    }
                                    val resourceName = searchingView.resources.getResourceName(missingSearchingId)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                }
                            }
                            val resourceName = view.resources.getResourceName(missingId)
                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                        }
                    }
                }
                val resourceName = defaultView.resources.getResourceName(missingDefaultId)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        /**
         * L* below 1 gives opaque black (-16777216 is 0xFF000000), and above 99 gives opaque white
         * (-1). In between, L* is turned into XYZ factors scaled by WHITE_POINT_D65 and passed to
         * ColorConversions.xyzToColor.
         */
        @JvmStatic
        fun colorFromLstar(lstar: Float): Int {
            if (lstar < 1.0f) {
                return -16777216
            }
            if (lstar > 99.0f) {
                return -1
            }
            // For L* = 50, fy = 66 / 116 ≈ 0.569 and its cube ≈ 0.184, which exceeds the
            // threshold, so the X, Y and Z factors are all ≈ 0.184 before scaling by the white
            // point.
            val fy = (lstar + 16.0f) / 116.0f
            // Y switches to the linear form at L* of 8 or below, while X and Z switch on the cube
            // threshold instead; for L* = 5, Y = 5 / 903.2963 ≈ 0.0055.
            val yt = if (lstar > 8.0f) fy * fy * fy else lstar / 903.2963f
            val cube = fy * fy * fy
            val cubeExceedsEpsilon = cube > 0.008856452f
            val xt = if (cubeExceedsEpsilon) cube else (fy * 116.0f - 16.0f) / 903.2963f
            val zt = if (!cubeExceedsEpsilon) (fy * 116.0f - 16.0f) / 903.2963f else cube
            val whitePoint = WHITE_POINT_D65
            return ColorConversions.xyzToColor(xt * whitePoint[0], yt * whitePoint[1], zt * whitePoint[2])
        }

        @JvmStatic
        fun isAttachedAndPlaced(modifier: FocusModifier): Boolean {
            val coordinator = modifier.I
            val attached = coordinator?.C?.O == true
            if (attached) {
                val placed = coordinator?.C?.G() == true
                if (placed) {
                    return true
                }
            }
            return false
        }

        /**
         * Maps an 8-bit channel to a linear value on a 0..100 scale: 255 gives 100 and 0 gives 0.
         * 10 is ≈ 0.039, under the 0.04045 cutoff, so it uses the linear segment and gives ≈ 0.30.
         */
        @JvmStatic
        fun linearizedComponent(component: Int): Float {
            val normalized = component / 255.0f
            val linear = if (normalized <= 0.04045f) {
                normalized / 12.92f
            } else {
                Math.pow(((normalized + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
            }
            return linear * 100.0f
        }

        /**
         * Returns an immutable one-element list that accepts null; set and add throw
         * UnsupportedOperationException.
         */
        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        /**
         * With arguments, asList returns a fixed-size list backed by the vararg array rather than
         * a copy; with none, it returns the shared empty list.
         */
        @JvmStatic
        fun listOfItems(vararg elements: Any?): List<Any?> {
            return if (elements.size > 0) elements.asList() else kotlin.collections.emptyList()
        }

        /**
         * Adds padding on the left only; the other three sides keep their current values.
         */
        @JvmStatic
        fun addLeftPadding(view: AutoCompleteTextView, padding: Int) {
            view.setPadding(
                view.paddingLeft + padding, view.paddingTop + 0, view.paddingRight + 0,
                view.paddingBottom + 0
            )
        }

        /**
         * Always returns a new mutable ArrayList holding a copy of the arguments.
         */
        @JvmStatic
        fun arrayListOf(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
        }

        /**
         * Does nothing when m() returns null. Otherwise the activity must implement
         * NavHostActivity, or check throws IllegalStateException, and n() is called on what b_2.a
         * returns for its navHostId.
         */
        @JvmStatic
        fun navigateBack(fragment: androidx.fragment.app.l_2) {
            val activity = fragment.m()
            if (activity != null) {
                check(activity is NavHostActivity) { "The activity should implement NavHostActivity" }
                androidx.navigation.b_2.a(activity, activity.navHostId()).n()
            }
        }

        // Shifts all bounds by the given amounts; unbounded maxima stay unbounded, results never go below zero.
        @JvmStatic
        fun constrainConstraints(horizontal: Int, vertical: Int, constraints: Long): Long {
            // With min 10, max 100 and horizontal -20, the result is min 0 and max 80. A max of
            // Int.MAX_VALUE is left as it is. The result goes through constraintsOf, so its checks
            // still apply.
            var minWidth = Constraints.minWidth(constraints) + horizontal
            if (minWidth < 0) {
                minWidth = 0
            }
            var maxWidth = Constraints.maxWidth(constraints)
            if (maxWidth != Int.MAX_VALUE) {
                maxWidth += horizontal
                if (maxWidth < 0) {
                    maxWidth = 0
                }
            }
            var minHeight = Constraints.minHeight(constraints) + vertical
            if (minHeight < 0) {
                minHeight = 0
            }
            var maxHeight = Constraints.maxHeight(constraints)
            if (maxHeight != Int.MAX_VALUE) {
                maxHeight += vertical
                if (maxHeight < 0) {
                    maxHeight = 0
                }
            }
            return constraintsOf(minWidth, maxWidth, minHeight, maxHeight)
        }

        /**
         * Returns the same list instance for two or more elements, a fresh singleton for one, and
         * the shared empty list for none; [a] becomes a new list [a], while [a, b] comes back
         * unchanged.
         */
        @JvmStatic
        fun singleOrEmptyList(list: List<Any?>): List<Any?> {
            return when (list.size) {
                0 -> kotlin.collections.emptyList()
                1 -> singletonListOf(list[0])
                else -> list
            }
        }

        /**
         * Clips to the layout size when the text is wider or taller than that size or exceeded its
         * line limit, unless layoutInput.overflow is 3. The save here and the restore in finally
         * stay paired, so the canvas state comes back even if painting throws.
         */
        @JvmStatic
        fun drawWithClip(canvas: Canvas, result: TextLayoutResult) {
            val size = result.size
            val paragraph = result.multiParagraph
            // The width sits in the high 32 bits of the packed size; IntSizes.height reads the
            // other half.
            val width = (size shr 32).toInt().toFloat()
            val needsClipping = (width < paragraph.width || paragraph.didExceedMaxLines ||
                    IntSizes.height(size) < result.multiParagraph.height) && result.layoutInput.overflow != 3
            if (needsClipping) {
                val clipSize = result.size
                val height = IntSizes.height(clipSize).toFloat()
                val bounds = Functions.rectOf(
                    Offset.zero,
                    Functions.sizeOf((clipSize shr 32).toInt().toFloat(), height)
                )
                canvas.save()
                canvas.clipRect(bounds, 1)
            }
            try {
                // A brush, when present, takes precedence over the style colour; both paths pass
                // the span style's shadow and decoration.
                val brush = result.layoutInput.style.spanStyle.textForegroundStyle.brush()
                if (brush != null) {
                    val multiParagraph = result.multiParagraph
                    val alpha = result.layoutInput.style.spanStyle.textForegroundStyle.alpha()
                    val spanStyle = result.layoutInput.style.spanStyle
                    multiParagraph.paintWithBrush(canvas, brush, alpha, spanStyle.shadow, spanStyle.textDecoration)
                } else {
                    val multiParagraph = result.multiParagraph
                    val color = result.layoutInput.style.color()
                    val spanStyle = result.layoutInput.style.spanStyle
                    multiParagraph.paintWithColor(canvas, color, spanStyle.shadow, spanStyle.textDecoration)
                }
            } finally {
                if (needsClipping) {
                    canvas.restore()
                }
            }
        }

        /**
         * Flag bit 1 forces capacity 0 and bit 2 forces SUSPEND, overriding the arguments.
         * Capacity -2 gives an ArrayChannel of the default size, or of size 1 with a
         * non-suspending overflow. -1 gives a ConflatedChannel. 0 gives UnboundedChannel(1) when
         * suspending and ArrayChannel(1) otherwise. Int.MAX_VALUE gives UnboundedChannel(0).
         * Capacity 1 with DROP_OLDEST gives a ConflatedChannel, and any other capacity an
         * ArrayChannel of that size.
         */
        @JvmStatic
        fun createChannel(capacity: Int, onBufferOverflow: BufferOverflow, flags: Int): AbstractChannel<Any?> {
            val bufferCapacity = if (flags and 1 != 0) 0 else capacity
            val overflow = if (flags and 2 != 0) BufferOverflow.SUSPEND else onBufferOverflow
            return when (bufferCapacity) {
                -2 -> {
                    val size = if (overflow == BufferOverflow.SUSPEND) ChannelConstants.Factory.defaultCapacity else 1
                    ArrayChannel<Any?>(size, overflow, null)
                }
                -1 -> {
                    // Capacity -1 combined with DROP_OLDEST or DROP_LATEST throws
                    // IllegalArgumentException.
                    require(overflow == BufferOverflow.SUSPEND) {
                        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                    }
                    ConflatedChannel<Any?>(null)
                }
                0 -> if (overflow == BufferOverflow.SUSPEND) UnboundedChannel<Any?>(1, null)
                else ArrayChannel<Any?>(1, overflow, null)
                Int.MAX_VALUE -> UnboundedChannel<Any?>(0, null)
                else -> if (bufferCapacity == 1 && overflow == BufferOverflow.DROP_OLDEST) ConflatedChannel<Any?>(null)
                else ArrayChannel<Any?>(bufferCapacity, overflow, null)
            }
        }

        /**
         * NFD splits accented letters into a base letter plus combining marks, which the regex
         * removes, so "Café" becomes "Cafe"; letters without a decomposition, such as "ø", stay.
         * The pattern is compiled on every call.
         */
        @JvmStatic
        fun stripDiacritics(s2: String): String {
            val s3 = Normalizer.normalize(s2, Normalizer.Form.NFD)
            return Regex("\\p{InCombiningDiacriticalMarks}+").replace(s3, "")
        }

        /**
         * Throws IllegalArgumentException when a maximum is below its minimum or a minimum is
         * negative; an unbounded maximum of Int.MAX_VALUE passes.
         */
        @JvmStatic
        fun constraintsOf(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
            require(maxWidth >= minWidth) { "maxWidth($maxWidth) must be >= than minWidth($minWidth)" }
            require(maxHeight >= minHeight) { "maxHeight($maxHeight) must be >= than minHeight($minHeight)" }
            require(minWidth >= 0 && minHeight >= 0) { "minWidth($minWidth) and minHeight($minHeight) must be >= 0" }
            return Constraints.Factory.create(minWidth, maxWidth, minHeight, maxHeight)
        }

        /**
         * Trims, strips marks, then lowercases. Kotlin's lowercase() without an argument uses the
         * invariant locale, unlike containsIgnoreCaseAccents, which uses the default locale.
         */
        @JvmStatic
        fun normalizeForSearch(s2: String): String {
            return stripDiacritics(s2.trim()).lowercase()
        }

        /**
         * Both minimums are always 0. Flag bit 2 makes the width unbounded and bit 8 the height,
         * ignoring the maxima passed in; a negative maximum that isn't overridden fails the checks
         * in constraintsOf.
         */
        @JvmStatic
        fun constraintsOfMax(maxWidth: Int, maxHeight: Int, flags: Int): Long {
            return constraintsOf(
                0,
                if (flags and 2 != 0) Int.MAX_VALUE else maxWidth,
                0,
                if (flags and 8 != 0) Int.MAX_VALUE else maxHeight
            )
        }

        /**
         * Star projections throw IllegalArgumentException. A type without arguments is looked up
         * among the builtin serializers, then in the primitive map, then through module.K0. With
         * arguments, each argument's serializer is resolved first, and the root class then picks a
         * collection, map, pair, triple or array serializer. Other classes fall back to
         * parametrized builtins and then to contextual lookup. A nullable type gets the result
         * wrapped by SerializerFunctions.nullable.
         */
        @JvmStatic
        fun serializerOrNull(module: t_2, type: KType, failOnMissing: Boolean): KSerializer<*>? {
            val rootClass = Functions.kClassOf(type)
            val isNullable = type.isMarkedNullable
            val typeArguments = type.arguments.map {
                requireNotNull(it.type) { "Star projections in type arguments are not allowed, but had $type" }
            }
            val serializer: KSerializer<*>? = if (typeArguments.isEmpty()) {
                SerializerFunctions.builtinSerializerOrNull(rootClass)
                    ?: PrimitiveSerializers.byClass[rootClass]
                    ?: module.K0(rootClass, kotlin.collections.emptyList())
            } else {
                @Suppress("UNCHECKED_CAST")
                val serializers = (if (!failOnMissing) {
                    // The return inside the inline map exits serializerOrNull itself, so one
                    // unresolvable argument makes the whole lookup null; with failOnMissing, the
                    // strict SerializerFunctions.serializer is used instead.
                    typeArguments.map { serializerOrNull(module, it, false) ?: return null }
                } else {
                    typeArguments.map { SerializerFunctions.serializer(module, it) }
                }) as List<KSerializer<Any?>>
                // List<String?> resolves String, wraps it as nullable, and ends in
                // CollectionSerializer(that, 0). HashSet uses the same class with 1, while a plain
                // Set maps to LinkedHashSetSerializer.
                when (rootClass) {
                    Collection::class, List::class, MutableList::class, ArrayList::class ->
                        CollectionSerializer(serializers[0], 0)
                    HashSet::class -> CollectionSerializer(serializers[0], 1)
                    Set::class, MutableSet::class, LinkedHashSet::class -> LinkedHashSetSerializer(serializers[0])
                    HashMap::class -> HashMapSerializer(serializers[0], serializers[1])
                    Map::class, MutableMap::class, LinkedHashMap::class ->
                        LinkedHashMapSerializer(serializers[0], serializers[1])
                    Map.Entry::class -> MapEntrySerializer(serializers[0], serializers[1])
                    Pair::class -> PairSerializer(serializers[0], serializers[1])
                    Triple::class -> TripleSerializer(serializers[0], serializers[1], serializers[2])
                    else -> if (rootClass.java.isArray) {
                        @Suppress("UNCHECKED_CAST")
                        val elementClass = typeArguments[0].classifier as KClass<Any>
                        ReferenceArraySerializer(elementClass, serializers[0])
                    } else {
                        SerializerFunctions.parametrizedBuiltinSerializerOrNull(
                            rootClass, *serializers.toTypedArray()
                        ) ?: SerializerFunctions.contextualOrNull(module, rootClass, serializers)
                    }
                }
            }
            return if (serializer != null) {
                if (isNullable) SerializerFunctions.nullable(serializer) else serializer
            } else {
                null
            }
        }

        /**
         * Starts from the JsonFormat.defaultInstance settings, lets the action change the builder,
         * validates the result, then fixes the options into a JsonConfiguration paired with the
         * builder's serializers module.
         */
        @JvmStatic
        fun buildJson(builderAction: (JsonBuilder) -> Unit): JsonImpl {
            val from = JsonFormat.defaultInstance
            val builder = JsonBuilder(from)
            builderAction(builder)
            // Array polymorphism is allowed only while classDiscriminator is still "type".
            require(!(builder.useArrayPolymorphism && builder.classDiscriminator != "type")) {
                "Class discriminator should not be specified when array polymorphism is specified"
            }
            // Without pretty printing, the indent must stay four spaces. With it, a changed indent
            // may contain only spaces, tabs, carriage returns and newlines, so "\t" passes and
            // "--" throws IllegalArgumentException.
            if (!builder.prettyPrint) {
                require(builder.prettyPrintIndent == "    ") {
                    "Indent should not be specified when default printing mode is used"
                }
            } else if (builder.prettyPrintIndent != "    ") {
                val indent = builder.prettyPrintIndent
                val allWhitespace = indent.all { it == ' ' || it == '\t' || it == '\r' || it == '\n' }
                require(allWhitespace) {
                    "Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had ${builder.prettyPrintIndent}"
                }
            }
            val configuration = JsonConfiguration(
                builder.encodeDefaults,
                builder.ignoreUnknownKeys,
                builder.isLenient,
                builder.allowStructuredMapKeys,
                builder.prettyPrint,
                builder.explicitNulls,
                builder.prettyPrintIndent,
                builder.coerceInputValues,
                builder.useArrayPolymorphism,
                builder.classDiscriminator,
                builder.allowSpecialFloatingPointValues,
                builder.useAlternativeNames
            )
            return JsonImpl(configuration, builder.serializersModule)
        }

        /**
         * Builds a divider from the theme's myDividerColor. It is inset on the start side by
         * startInsetDp converted to pixels and on the end side by the screen side margin, stored
         * in field a of the r_2 decoration, and passed to g.
         */
        @JvmStatic
        fun addDivider(view: RecyclerView, startInsetDp: Int) {
            val context = view.context
            val color = resolveThemeAttribute(context, R.attr.myDividerColor)
            val drawable = ColorDrawable(color)
            val startInset = dpToPx(startInsetDp, view.context.resources)
            val endInset = getScreenSideMargin(view.context)
            val insetDrawable = InsetDrawable(drawable, startInset, 0, endInset, 0)
            val decoration = androidx.recyclerview.widget.r_2(view.context, 1)
            decoration.a = insetDrawable
            view.g(decoration)
        }

        /**
         * The base delay by category ordinal is 400, 300 or 0, plus a fixed 400, plus 200 for
         * counts 401..700 and 100 above 700. Ordinal 1 gives 900 with 500 items, 800 with 800
         * items and 700 with 100 items; other ordinals throw.
         */
        @JvmStatic
        fun animationDelay(category: PerformanceCategory, count: Int): Long {
            val baseDelay = when (category.ordinal) {
                0 -> 400L
                1 -> 300L
                2 -> 0L
                else -> throw NoWhenBranchMatchedException()
            }
            val extraDelay = if (count > 700) {
                100L
            } else if (count > 400) {
                200L
            } else {
                0L
            }
            return baseDelay + 400L + extraDelay
        }

        // Sum of all values, or null as soon as any value is null.
        @JvmStatic
        fun sumOrNull(list: SnapshotStateList<Int?>): Int? {
            // [1, 2] gives 3, [1, null, 3] gives null, and an empty list gives 0; once sum is null
            // it stays null for the rest of the loop.
            var sum: Int? = 0
            for (value in list) {
                sum = if (value != null && sum != null) sum + value else null
            }
            return sum
        }

        /**
         * SDK 26 and above use TypefaceLoader26. Older devices use FontResources.getFont, where a
         * null result throws NullPointerException through !!.
         */
        @JvmStatic
        fun loadTypeface(context: Context, font: ResourceFont): Typeface {
            return if (Build.VERSION.SDK_INT >= 26) {
                TypefaceLoader26.load(context, font)
            } else {
                FontResources.getFont(context, font.resId)!!
            }
        }

        /**
         * Values that are not a Typeface come back unchanged. synthesis 1 allows both kinds, 2
         * only weight and 3 only style. Weight is synthesized only when the request is W600 or
         * heavier, the font is lighter than W600, and the two differ. Style is synthesized when
         * the requested style differs from the font's.
         */
        @JvmStatic
        fun synthesizeTypeface(
            synthesis: Int,
            typeface: Any,
            font: Font,
            requestedWeight: FontWeight,
            requestedStyle: Int
        ): Any {
            if (typeface !is Typeface) {
                return typeface
            }
            val synthesizeWeight = (synthesis == 1 || synthesis == 2) && font.weight() != requestedWeight &&
                    requestedWeight.compareTo(FontWeight.W600) >= 0 && font.weight().compareTo(FontWeight.W600) < 0
            val synthesizeStyle = (synthesis == 1 || synthesis == 3) && requestedStyle != font.style()
            if (!synthesizeStyle && !synthesizeWeight) {
                return typeface
            }
            // Below SDK 28 only a style int can be set: 3 bold italic, 1 bold, 2 italic, 0 normal.
            // Requesting W700 italic from a W400 upright font with synthesis 1 therefore yields 3.
            // From SDK 28 the exact weight is kept: 700 with italic true in that case.
            return if (Build.VERSION.SDK_INT < 28) {
                val italic = synthesizeStyle && requestedStyle == 1
                val style = if (italic && synthesizeWeight) {
                    3
                } else if (synthesizeWeight) {
                    1
                } else if (italic) {
                    2
                } else {
                    0
                }
                Typeface.create(typeface, style)
            } else {
                val weight = if (synthesizeWeight) requestedWeight.weight else font.weight().weight
                val italic = if (synthesizeStyle) requestedStyle == 1 else font.style() == 1
                TypefaceCompat28.create(typeface, weight, italic)
            }
        }

        /**
         * Keeps the order, copying key, label and time into a list sized up front.
         */
        @JvmStatic
        fun toRecordItems(list: List<StoredRecord>): ArrayList<RecordItem> {
            return list.mapTo(ArrayList(list.size)) { RecordItem(it.key, it.label, it.time) }
        }

        /**
         * A SecurityException while reading the property means the default is used. A present
         * value that isn't a Long, such as "abc", throws IllegalStateException, as does one
         * outside minValue..maxValue, such as 0 with a minimum of 1.
         */
        @JvmStatic
        fun systemProp(name: String, defaultValue: Long, minValue: Long, maxValue: Long): Long {
            val value = try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }
            if (value != null) {
                val parsed = value.toLongOrNull()
                    ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
                check(parsed in minValue..maxValue) {
                    "System property '$name' should be in range $minValue..$maxValue, but is '$parsed'"
                }
                return parsed
            }
            return defaultValue
        }

        /**
         * When no child returns true from z.h(), the vector y itself is returned rather than a
         * copy. Otherwise a new vector is built. Children returning false are added as they are.
         * For the others, G.j is invoked with FocusDirection(7): FocusRequester.c makes the whole
         * call return an empty vector, FocusRequester.b flattens that child recursively, and any
         * other requester adds the non-null focus modifiers of its nodes a in order.
         */
        @JvmStatic
        fun fastFlatten(modifier: FocusModifier): MutableVector<FocusModifier> {
            val children = modifier.y
            val childCount = children.size
            var hasFocusedChild = false
            if (childCount > 0) {
                val content = children.content
                for (i in 0 until childCount) {
                    if ((content[i] as FocusModifier).z.h()) {
                        hasFocusedChild = true
                        break
                    }
                }
            }
            if (!hasFocusedChild) {
                return modifier.y
            }
            // The 16 only sizes the backing array; the vector starts empty.
            val list = MutableVector(arrayOfNulls<FocusModifier>(16))
            val vector = modifier.y
            val size = vector.size
            if (size > 0) {
                val content = vector.content
                for (i in 0 until size) {
                    val focusModifier = content[i] as FocusModifier
                    if (!focusModifier.z.h()) {
                        list.add(focusModifier)
                    } else {
                        val requester = focusModifier.G.j.invoke(FocusDirection(7))
                        if (requester == FocusRequester.c) {
                            return MutableVector(arrayOfNulls<FocusModifier>(16))
                        }
                        if (requester == FocusRequester.b) {
                            list.addAll(list.size, fastFlatten(focusModifier))
                        } else {
                            val nodes = requester.a
                            val nodeCount = nodes.size
                            if (nodeCount > 0) {
                                val nodeContent = nodes.content
                                for (k in 0 until nodeCount) {
                                    val child = (nodeContent[k] as FocusRequesterNode).focusModifier()
                                    if (child != null) {
                                        list.add(child)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            return list
        }

        /**
         * Flag bit 4 replaces the minimum with 1 and bit 8 replaces the maximum with
         * Int.MAX_VALUE. The range check runs on Long before toInt, so every accepted value fits
         * in an Int.
         */
        @JvmStatic
        fun systemPropInt(name: String, defaultValue: Int, minValue: Int, maxValue: Int, flags: Int): Int {
            return systemProp(
                name,
                defaultValue.toLong(),
                (if (flags and 4 != 0) 1 else minValue).toLong(),
                (if (flags and 8 != 0) Int.MAX_VALUE else maxValue).toLong()
            ).toInt()
        }

        /**
         * Always throws ArithmeticException and never returns normally.
         */
        @JvmStatic
        fun throwIndexOverflow() {
            throw ArithmeticException("Index overflow has happened.")
        }

        /**
         * A transform takes priority over the element's own type. A null element is appended by
         * StringBuilder as the text "null", a Char as that character, and anything else as its
         * toString.
         */
        @JvmStatic
        fun appendElement(builder: StringBuilder, element: Any?, transform: ((Any?) -> CharSequence)?) {
            if (transform != null) {
                builder.append(transform(element))
            } else if (element == null || element is CharSequence) {
                builder.append(element as CharSequence?)
            } else if (element is Char) {
                builder.append(element)
            } else {
                builder.append(element.toString())
            }
        }

        /**
         * Converts each span style of the text into Android spans over the same range, then adds
         * verbatim TTS spans and URL spans for the annotations that intersect the text.
         */
        @JvmStatic
        fun toAccessibilitySpannableString(
            text: AnnotatedString,
            density: Density,
            fontFamilyResolver: FontFamily.Resolver
        ): SpannableString {
            val spannableString = SpannableString(text.text)
            val spanStyles = text.spanStyles
            for (i in 0 until spanStyles.size) {
                val range = spanStyles[i]
                val original = range.item as SpanStyle
                val start = range.start
                val end = range.end
                // copy is called with 0L, null and 16351 before any span is applied, and every
                // setting below is read from this copy rather than from the original.
                val spanStyle = SpanStyle.copy(original, 0L, null, 16351)
                androidx.compose.ui.text.platform.extensions.a_2.c(spannableString, spanStyle.color(), start, end)
                androidx.compose.ui.text.platform.extensions.a_2.d(
                    spannableString, spanStyle.fontSize, density, start, end
                )
                var fontWeight = spanStyle.fontWeight
                // A style span is added when weight or style is set; a missing weight counts as
                // NORMAL and a missing style as 0.
                if (fontWeight != null || spanStyle.fontStyle != null) {
                    if (fontWeight == null) {
                        fontWeight = FontWeight.NORMAL
                    }
                    val fontStyle = spanStyle.fontStyle
                    val styleValue = fontStyle?.value ?: 0
                    spannableString.setSpan(
                        StyleSpan(ViewFunctions.typefaceStyle(fontWeight, styleValue)), start, end, 33
                    )
                }
                val fontFamily = spanStyle.fontFamily
                if (fontFamily != null) {
                    // Generic families become a TypefaceSpan by name. Other families are resolved
                    // to a Typeface only on SDK 28 and above, with synthesis defaulting to 1, and
                    // get no span on older devices.
                    if (fontFamily is GenericFontFamily) {
                        spannableString.setSpan(TypefaceSpan(fontFamily.name), start, end, 33)
                    } else if (Build.VERSION.SDK_INT >= 28) {
                        val fontSynthesis = spanStyle.fontSynthesis
                        val synthesis = fontSynthesis?.value ?: 1
                        val typeface = fontFamilyResolver
                            .resolve(fontFamily, FontWeight.NORMAL, 0, synthesis).value as Typeface
                        spannableString.setSpan(TypefaceSpans.create(typeface), start, end, 33)
                    }
                }
                val textDecoration = spanStyle.textDecoration
                if (textDecoration != null) {
                    val mask = textDecoration.mask
                    // (bit or mask) == mask tests whether the bit is set: bit 1 adds an underline
                    // and bit 2 a strikethrough, so mask 3 adds both.
                    if ((1 or mask) == mask) {
                        spannableString.setSpan(UnderlineSpan(), start, end, 33)
                    }
                    if ((2 or mask) == mask) {
                        spannableString.setSpan(StrikethroughSpan(), start, end, 33)
                    }
                }
                val transform = spanStyle.textGeometricTransform
                if (transform != null) {
                    spannableString.setSpan(ScaleXSpan(transform.scaleX), start, end, 33)
                }
                androidx.compose.ui.text.platform.extensions.a_2.e(
                    spannableString, spanStyle.localeList, start, end
                )
                androidx.compose.ui.text.platform.extensions.a_2.b(
                    spannableString, spanStyle.background, start, end
                )
            }
            val length = text.length
            val annotations = text.annotations
            val ttsRanges = ArrayList<Any?>(annotations.size)
            for (i in 0 until annotations.size) {
                val annotation = annotations[i]
                val range = annotation as AnnotatedString.Range<*>
                if (range.item is TtsAnnotation && AnnotatedStrings.intersect(0, length, range.start, range.end)) {
                    ttsRanges.add(annotation)
                }
            }
            for (i in 0 until ttsRanges.size) {
                val range = ttsRanges[i] as AnnotatedString.Range<*>
                val ttsAnnotation = range.item as TtsAnnotation
                // Any TTS annotation other than VerbatimTtsAnnotation throws
                // NoWhenBranchMatchedException, which aborts the whole conversion.
                if (ttsAnnotation !is VerbatimTtsAnnotation) {
                    throw NoWhenBranchMatchedException()
                }
                val span = TtsSpan.VerbatimBuilder(ttsAnnotation.verbatim).build()
                spannableString.setSpan(span, range.start, range.end, 33)
            }
            val urlLength = text.length
            val urlAnnotations = text.annotations
            val urlRanges = ArrayList<Any?>(urlAnnotations.size)
            for (i in 0 until urlAnnotations.size) {
                val annotation = urlAnnotations[i]
                val range = annotation as AnnotatedString.Range<*>
                if (range.item is UrlAnnotation && AnnotatedStrings.intersect(0, urlLength, range.start, range.end)) {
                    urlRanges.add(annotation)
                }
            }
            for (i in 0 until urlRanges.size) {
                val range = urlRanges[i] as AnnotatedString.Range<*>
                val urlAnnotation = range.item as UrlAnnotation
                spannableString.setSpan(URLSpan(urlAnnotation.url), range.start, range.end, 33)
            }
            return spannableString
        }

        /**
         * Walks depth-first in pre-order: the action sees a parent before any of its children, and
         * children in the order ChildViewIterator yields them.
         */
        @JvmStatic
        fun forEachViewRecursive(view: View, action: (View) -> Unit) {
            action(view)
            if (view is ViewGroup) {
                val children = ChildViewIterator(view)
                while (children.hasNext()) {
                    forEachViewRecursive(children.next() as View, action)
                }
            }
        }

        /**
         * Copies the chars from startIndex until endIndex into cs starting at destinationOffset;
         * out-of-range indices throw IndexOutOfBoundsException.
         */
        @JvmStatic
        fun copyCharsTo(s2: String, cs: CharArray, destinationOffset: Int, startIndex: Int, endIndex: Int) {
            s2.toCharArray(cs, destinationOffset, startIndex, endIndex)
        }

        /**
         * Behaves like arrayListOf: it returns a new mutable copy of the arguments.
         */
        @JvmStatic
        fun arrayListOf2(vararg elements: Any?): ArrayList<Any?> {
            return if (elements.isEmpty()) ArrayList() else ArrayList(elements.asList())
        }

        /**
         * Maps the exception's x code to an error; a null exception or an unlisted code gives
         * UnknownAuthError.
         */
        @JvmStatic
        fun toAuthError(exception: AuthorizationException?): AuthError {
            return when (exception?.x) {
                1 -> AuthFailure(AuthenticationErrors.CancelledFlow)
                2002 -> AuthFailure(AuthenticationErrors.TokenError)
                3 -> NetworkAuthError
                4 -> ServerAuthError
                else -> UnknownAuthError
            }
        }

        /**
         * Searches the whole list, which must be sorted ascending by compareValues, and returns
         * the index of a match or -(insertion point + 1). For [1, 3, 5] and 4, mid 1 holds 3 so
         * low becomes 2, then mid 2 holds 5 so high becomes 1, and the result is -3.
         */
        @JvmStatic
        fun binarySearch(list: ArrayList<*>, value: Comparable<*>): Int {
            var low = 0
            var high = list.size
            val size = list.size
            if (high < 0) {
                throw IllegalArgumentException("fromIndex (0) is greater than toIndex ($high).")
            }
            if (high > size) {
                throw IndexOutOfBoundsException("toIndex ($high) is greater than size ($size).")
            }
            high--
            while (low <= high) {
                // The unsigned shift halves the sum without turning negative even if low + high
                // overflows.
                val mid = (low + high) ushr 1
                val comparison = Functions.compareValues(list[mid] as Comparable<*>?, value)
                if (comparison < 0) {
                    low = mid + 1
                } else if (comparison > 0) {
                    high = mid - 1
                } else {
                    return mid
                }
            }
            return -(low + 1)
        }

        /**
         * Null or unparseable text gives null, because runCatching swallows the parse failure;
         * commas become dots first, so "3,5" gives 3.5.
         */
        @JvmStatic
        fun parseDoubleOrNull(value: String?): Double? {
            if (value == null) {
                return null
            }
            return runCatching { value.replace(",", ".").toDouble() }.getOrNull()
        }

        /**
         * Branch order matters: Bundle is matched before Parcelable, and CharSequence before
         * Serializable, so a String goes in through putCharSequence and a nested Bundle through
         * putBundle. A null value is stored with putString, and an unsupported type throws
         * IllegalArgumentException naming the key.
         */
        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for ((key, value) in pairs) {
                when (value) {
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Object arrays are dispatched on their runtime component type, checked as
                        // Parcelable, then String, then CharSequence, then Serializable; an
                        // Array<Any> holding only strings has component type Object and throws
                        // IllegalArgumentException.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST")
                        if (Parcelable::class.java.isAssignableFrom(componentType)) {
                            bundle.putParcelableArray(key, value as Array<Parcelable>)
                        } else if (String::class.java.isAssignableFrom(componentType)) {
                            bundle.putStringArray(key, value as Array<String>)
                        } else if (CharSequence::class.java.isAssignableFrom(componentType)) {
                            bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                        } else {
                            if (!Serializable::class.java.isAssignableFrom(componentType)) {
                                val valueType = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $valueType for key \"$key\""
                                )
                            }
                            bundle.putSerializable(key, value)
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> BinderBundles.putBinder(bundle, key, value)
                    is Size -> SizeBundles.putSize(bundle, key, value)
                    is SizeF -> SizeBundles.putSizeF(bundle, key, value)
                    else -> {
                        val valueType = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $valueType for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        /**
         * Copies the marker with only the icon's selected state changed.
         */
        @JvmStatic
        fun withSelection(marker: MapMarker, selected: Boolean): MapMarker {
            return marker.copy(icon = marker.icon.withSelected(selected))
        }

        /**
         * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 16 at a density of 2.0 gives 32; fractional
         * results are rounded to the nearest integer.
         */
        @JvmStatic
        fun dpToPx(value: Int, resources: Resources): Int {
            return TypedValue.applyDimension(1, value.toFloat(), resources.displayMetrics).roundToInt()
        }

        /**
         * A null closeable is ignored. Without a cause, a failing close propagates. With a cause,
         * the close failure is added to it as suppressed and swallowed, so the original exception
         * stays primary.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close()
                } else {
                    try {
                        closeable.close()
                    } catch (e: Throwable) {
                        cause.addSuppressed(e)
                    }
                }
            }
        }

        /**
         * Unpacks the width from the high 32 bits and the height through IntSizes.height, then
         * repacks both as floats through sizeOf.
         */
        @JvmStatic
        fun fontSizeToTextUnit(size: Long): Long {
            return Functions.sizeOf((size shr 32).toInt().toFloat(), IntSizes.height(size).toFloat())
        }

        /**
         * Coerces each dimension into the constraint's range, so size (500, 20) within width
         * 0..300 and height 50..100 becomes (300, 50), packed with the width in the high half.
         */
        @JvmStatic
        fun addConstraints(constraints: Long, size: Long): Long {
            val width = LayoutFunctions.coerceIn(
                (size shr 32).toInt(), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)
            )
            val height = LayoutFunctions.coerceIn(
                IntSizes.height(size), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)
            )
            return packInts(width, height)
        }

        /**
         * Coerces each bound of other into the matching range of constraints, so the result always
         * lies inside constraints; other widths 50..400 inside 100..300 give 100..300.
         */
        @JvmStatic
        fun maxConstraints(constraints: Long, other: Long): Long {
            val minWidth = LayoutFunctions.coerceIn(
                Constraints.minWidth(other), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)
            )
            val maxWidth = LayoutFunctions.coerceIn(
                Constraints.maxWidth(other), Constraints.minWidth(constraints), Constraints.maxWidth(constraints)
            )
            val minHeight = LayoutFunctions.coerceIn(
                Constraints.minHeight(other), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)
            )
            val maxHeight = LayoutFunctions.coerceIn(
                Constraints.maxHeight(other), Constraints.minHeight(constraints), Constraints.maxHeight(constraints)
            )
            return constraintsOf(minWidth, maxWidth, minHeight, maxHeight)
        }

        /**
         * Clamps the height into the constraint's minHeight..maxHeight range.
         */
        @JvmStatic
        fun clampHeight(constraints: Long, height: Int): Int {
            return LayoutFunctions.coerceIn(height, Constraints.minHeight(constraints), Constraints.maxHeight(constraints))
        }

        @JvmStatic
        fun wrapReceiver(receiver: Receiver): ReceiverWrapper {
            return ReceiverWrapper(receiver)
        }

        /**
         * Clamps the width into the constraint's minWidth..maxWidth range.
         */
        @JvmStatic
        fun clampWidth(constraints: Long, width: Int): Int {
            return LayoutFunctions.coerceIn(width, Constraints.minWidth(constraints), Constraints.maxWidth(constraints))
        }

        /**
         * Matches by id only, so a marker with the same id but a different icon or position counts
         * as contained.
         */
        @JvmStatic
        fun containsMarker(markers: Set<MapMarker>, mapMarker: MapMarker): Boolean {
            return markers.firstOrNull { it.id == mapMarker.id } != null
        }

        // Relative luminance Y for L* = 50.
        @JvmStatic
        fun yAtMidTone(): Float {
            // (66 / 116)³ × 100 ≈ 0.569³ × 100 ≈ 18.42.
            return Math.pow((50.0f + 16.0) / 116.0, 3.0).toFloat() * 100.0f
        }

        /**
         * Both strings lose their diacritics and are lowercased in the default locale before a
         * case-sensitive contains, so "Café Central" contains "cafe".
         */
        @JvmStatic
        fun containsIgnoreCaseAccents(s2: String, s3: String): Boolean {
            val s5 = stripDiacritics(s2).lowercase(Locale.getDefault())
            val s7 = stripDiacritics(s3).lowercase(Locale.getDefault())
            return s5.contains(s7, false)
        }

        /**
         * True for the same reference, including two nulls; otherwise the result is
         * first.equals(second), and a null first gives false.
         */
        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            if (first !== second) {
                if (first == null) {
                    return false
                }
                if (!first.equals(second)) {
                    return false
                }
            }
            return true
        }

        // Packs the first value into the high 32 bits and the second into the low 32 bits.
        @JvmStatic
        fun packInts(high: Int, low: Int): Long {
            // Masking the low value keeps its sign from filling the high half, so packInts(3, -1)
            // gives 0x00000003FFFFFFFF.
            return (low.toLong() and 0xffffffffL) or (high.toLong() shl 32)
        }

        /**
         * Indices 0 to 6 map to 1 to 7; anything else, negatives included, gives 0.
         */
        @JvmStatic
        fun toOneBasedIndex(index: Int): Int {
            return when (index) {
                0 -> 1
                1 -> 2
                2 -> 3
                3 -> 4
                4 -> 5
                5 -> 6
                6 -> 7
                else -> 0
            }
        }
    }
}
