/*
 * Adapts three lambdas to Coil's ImageRequest.Listener, so callers can react to a request's start,
 * error and success without subclassing. Each override passes its arguments on unchanged.
 */
package app.binding2

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ImageRequestCallbacks(
    private val onStartCallback: (request: ImageRequest) -> Unit,
    private val onErrorCallback: (request: ImageRequest, result: ErrorResult) -> Unit,
    private val onSuccessCallback: (request: ImageRequest, result: SuccessResult) -> Unit
) : ImageRequest.Listener {

    /**
     * Cancellation is ignored, so none of the lambdas runs for a cancelled request.
     */
    override fun onCancel(request: ImageRequest) {

    }

    override fun onStart(request: ImageRequest) {
        onStartCallback(request)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        onErrorCallback(request, result)
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        onSuccessCallback(request, result)
    }
}
