/*
 * Supplies getZbeArea's data as an untyped Flow<*>, so collectors must know its element type.
 */
package app.transport2

import kotlinx.coroutines.flow.Flow

interface ZbeAreaDataSource {
    fun getZbeArea(): Flow<*>
}
