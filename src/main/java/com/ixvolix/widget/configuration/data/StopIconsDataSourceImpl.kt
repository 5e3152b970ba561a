/*
 * Turns an asset name into an icon for the stop widgets by downloading the image with Coil from
 * the configured API base URL. A null name, a failed request or a result with no drawable each
 * give the bundled error icon. A successful drawable is converted to a bitmap.
 */
package com.ixvolix.widget.configuration.data

import android.content.Context
import app.dispatchers.AppConfigSource
import coil.request.ErrorResult
import coil.request.ImageRequest
import com.ixvolix.belvotra.R
import com.ixvolix.commons.utils.IconWrapper
import imaging.drawableToBitmap
import imaging.imageLoader
import stopicons.StopIconsDataSource
import timber.log.Timber
import org.koin.java.KoinJavaComponent.getKoin

class StopIconsDataSourceImpl(
    private val context: Context,
    private val configurationProvider: AppConfigSource
) : StopIconsDataSource {
    override suspend fun getIcon(assetName: String?): IconWrapper {
        assetName ?: return IconWrapper.Resource(R.drawable.ic_error)
        val loader = context.imageLoader
        val builder = ImageRequest.Builder(context)
        // Runs on every call before the URL is built, ahead of reading the base URL.
        configurationProvider.update()
        // The URL is the Koin property apiBaseUrl, or the built-in default when that property is
        // unset, followed by the assets path and the raw asset name.
        val request = builder
            .data("${getKoin().getProperty("apiBaseUrl", "https://api.transit.example/v2/")}appmobcontent/assets/$assetName")
            .build()

        return when (val result = loader.execute(request)) {
            is ErrorResult -> {
                // The tag applies only to the next Timber call, the error log that follows.
                Timber.tag("ApiError")
                Timber.e(result.throwable)
                IconWrapper.Resource(R.drawable.ic_error)
            }
            else -> {
                result.drawable?.let {
                    val bitmap = it.drawableToBitmap()
                    IconWrapper.BitmapIcon(bitmap)
                } ?: run {
                    IconWrapper.Resource(R.drawable.ic_error)
                }
            }
        }
    }
}
