/*
 * Holds a stop's id, name, code and slug; the empty companion can host extension functions.
 */
package stopline

import com.ixvolix.commons.transport.StopId

public data class StopData(
   public val stopId: StopId,
   public val name: String,
   public val code: String,
   public val slug: String,
) {
   public companion object
}
