/*
 * Stop record whose withCode builds a new instance changing only the code.
 */
package app.transport.model

data class StopBasicInfo(
    val id: String,
    val code: String,
    val name: String,
    val slug: String
) {
    fun withCode(code: String) = StopBasicInfo(
        id = id,
        code = code,
        name = name,
        slug = slug
    )
}
