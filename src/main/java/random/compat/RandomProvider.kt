/*
 * Picks the Random implementation at each createRandom call. ApiLevel reads Build.VERSION.SDK_INT
 * once by reflection, when the object is first used.
 */
package random.compat

import kotlin.random.Random
import qm.a_2
import random.base.RandomBase
import random.fallback.LegacyRandom

open class RandomProvider : RandomBase() {
    final override fun createRandom(): Random {
        val sdk = ApiLevel.sdkInt

        // A null level falls through to a_2: level 23 gives LegacyRandom, while level 24 or a
        // failed lookup gives a_2.
        return if (sdk != null && sdk < 24) {
            LegacyRandom()
        } else {
            a_2()
        }
    }

    object ApiLevel {
        /**
         * Any Throwable, such as the class missing off Android, yields null; non-positive or
         * non-Int values also become null through takeIf and the safe cast.
         */
        val sdkInt: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            (sdkIntField.get(null) as? Int)?.takeIf { it > 0 }
        } catch (e: Throwable) {
            null
        }
    }
}
