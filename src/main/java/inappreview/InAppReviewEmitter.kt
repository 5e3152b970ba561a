package inappreview

/**
 * Source of in-app review requests, delegated to by the shared view model.
 */
interface InAppReviewEmitter
