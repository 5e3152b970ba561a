/*
 * Holds the service plans URL, with a fixed default when none is given.
 */
package app.serviceplans

class ServicePlansUrlConfig(val servicePlansUrl: String = "https://transit-maps.example/principales/PlanosMunicipios.aspx")
