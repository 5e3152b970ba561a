package sendcomment

import api.result.Result2
import com.ixvolix.core.result.GenericApiError

/** The comment as the data source sends it: the screen's request. */
typealias SendCommentInput = comment.SendCommentRequest

/** Sends a comment to the user API. */
interface SendCommentDataSource {
    suspend fun sendComment(input: SendCommentInput): Result2<Unit, GenericApiError>
}
