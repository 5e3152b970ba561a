/*
 * Inputs for building a stop's times: its lines, today's services keyed by string pairs, real
 * times and the stop slug.
 */
package app.transit

data class TimesForStopFromServiceParams(val stopLines: List<StopDetailLineInfo>,
                                         val todayServices: Map<Pair<String, String>, ServicesTimetable>,
                                         val realTimes: List<RealTime2>,
                                         val stopSlug: String)
