package platform

import android.os.Build

/** Facts about the device the app runs on. */
class DeviceInfoSource {
    /** The platform API level at runtime. */
    fun getSdkVersion(): Int = Build.VERSION.SDK_INT
}
