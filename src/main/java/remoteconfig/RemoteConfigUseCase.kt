package remoteconfig

import bm.j_2
import nf.z4_2
import usecase.UseCase
import app.coroutines3.z_2
import zm.d_2
import zm.r_2

class RemoteConfigUseCase(
    val scope: z_2,
    val dataSource: RemoteConfigDataSource
) : UseCase<j_2, d_2<SocialMediaUrls>> {
    override fun execute(params: j_2): d_2<SocialMediaUrls> {
        // The default-filled SocialMediaUrls() is passed to z4_2.T1 along with the scope and the
        // source flow.
        return z4_2.T1(dataSource.getSocialMediaUrls(), scope, r_2.a_2.a, SocialMediaUrls())
    }
}
