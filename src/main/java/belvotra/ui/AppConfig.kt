/*
 * Supplies fixed configuration values to AppConfigSource: the id is the device's SDK level, the
 * other getters return constants, and clear and update do nothing.
 */
package belvotra.ui

import android.os.Build
import app.dispatchers.AppConfigSource

class AppConfig : AppConfigSource {
    override fun getId() = Build.VERSION.SDK_INT

    override fun getSlug() = "com.ixvolix.belvotra"

    override fun clear() {}

    override fun getName() = "5.2.14"

    override fun getDescription() = "https://school-api.example"

    override fun getLabel() = "https://taxi-api.example/api/"

    override fun update() {
    }
}
