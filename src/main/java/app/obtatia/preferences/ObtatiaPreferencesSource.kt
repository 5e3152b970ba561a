package app.obtatia.preferences

import com.ixvolix.obtatia.domain.ObtatiaState
import kotlinx.coroutines.flow.Flow

/** Source for Obtatia preferences. */
interface ObtatiaPreferencesSource {

    /** Saves the Pic-mi state. */
    suspend fun saveObtatiaState(obtatiaState: ObtatiaState)

    /** Saves the Pic-mi state only while the stored one is still [expected], in one write. */
    suspend fun replaceObtatiaState(expected: ObtatiaState, obtatiaState: ObtatiaState)

    /** Returns the Pic-mi state flow. */
    fun getObtatiaState(): Flow<ObtatiaState?>

    /** Resets the Pic-mi state. */
    suspend fun resetObtatiaState()
}
