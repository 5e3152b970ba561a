/*
 * Gives access to a RealImageLoader to code that needs one.
 */
package app.image2

import coil.RealImageLoader

interface ImageLoaderProvider {
    val imageLoader: RealImageLoader
}
