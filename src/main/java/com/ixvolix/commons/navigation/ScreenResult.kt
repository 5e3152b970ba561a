package com.ixvolix.commons.navigation

import android.os.Parcelable

// ScreenResult is a result of a screen (e.g. dialog result)
// it's also implementing Parcelable
interface ScreenResult : Parcelable
