/*
 * Models one line's state at a stop. Two states carry no times: no circulation and a data fetch
 * error. Three timed states carry a line code, an optional server destination and arrival times.
 * Each state exposes a LineDisplay, which is either a FullLine or a LineInfo built from the code
 * alone.
 */
package stopline

import app.transit.StopDetailLineInfo

public sealed class LineState {

   public abstract val display: LineDisplay

   public sealed class LineStateBase : LineState()

   public data class NoCirculationLine(
      private val line: FullLine,
   ) : LineStateBase() {
      override val display: LineDisplay
         get() = line
   }

   public data class ErrorFetchingData(
      private val line: FullLine,
   ) : LineStateBase() {
      override val display: LineDisplay
         get() = line
   }

   public sealed class TimedLineState : LineState() {

      public abstract val lineCode: String
      public abstract val serverDestination: String?
      public abstract val firstArrival: Long
   }

   /**
    * Internal constructors let only this module build timed states; firstArrival is required while
    * secondArrival may be null.
    */
   public data class Scheduled internal constructor(
      private val line: FullLine,
      override val serverDestination: String?,
      override val lineCode: String,
      override val firstArrival: Long,
      val secondArrival: Long?,
   ) : TimedLineState() {
      override val display: LineDisplay
         get() = line
   }

   /**
    * The only state whose display is a LineInfo, so no StopDetailLineInfo is available here.
    */
   public data class RealtimeOnly internal constructor(
      private val line: LineInfo,
      override val serverDestination: String?,
      override val lineCode: String,
      override val firstArrival: Long,
      val secondArrival: Long?,
   ) : TimedLineState() {
      override val display: LineDisplay
         get() = line
   }

   public data class RealtimeAndLine internal constructor(
      private val line: FullLine,
      override val serverDestination: String?,
      override val lineCode: String,
      override val firstArrival: Long,
      val secondArrival: Long?,
   ) : TimedLineState() {
      override val display: LineDisplay
         get() = line
   }

   public sealed class LineDisplay

   public data class LineInfo(
      public val lineCode: String,
   ) : LineDisplay() {

      /**
       * Both code and label copy lineCode and, being outside the constructor, take no part in
       * equals.
       */
      internal val code: String = lineCode
      internal val label: String = lineCode
   }

   public data class FullLine(
      val value: StopDetailLineInfo,
   ) : LineDisplay()
}
