/*
 * Contract for any source of title, body and footer text.
 */
package linedetail

interface LineDetailTexts {

    val title: String
    val body: String
    val footer: String
}
