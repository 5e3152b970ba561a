/*
 * A minimal LineInfo holding only an id; as a plain class, it compares by identity.
 */
package app.stops2

import app.transport.model.LineInfo

class ServiceKey(
    override val id: String,
) : LineInfo
