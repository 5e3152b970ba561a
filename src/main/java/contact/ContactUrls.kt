/*
 * Holds the contact endpoints and email address, each with a default value; the fetcher replaces
 * all of them except operatorUrl, which always keeps its default.
 */
package contact

data class ContactUrls(
    val appointmentUrl: String = "https://www.metro-council.example/es/web/council/atencio-ciutadana/cita-previa",
    val officialFormUrl: String = "https://forms.office.com/pages/responsepage.aspx?id=FORM_ID",
    val email: String = "mobile.ios.store@vendor.example",
    val operatorUrl: String = "http://www.transit-office.example/Quejas/Quejas.aspx?Tipo=O",
    val customerSupportUrl: String = "http://www.transit-office.example/Quejas/Quejas.aspx?Tipo=A"
)
