package taxistop

/** The taxi stop screen's argument: the stop whose detail shows (its taxi shared service is "<id>_taxi"). */
interface TaxiStopIdHolder {
    val taxiStopId: String
}
