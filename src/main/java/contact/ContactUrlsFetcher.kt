package contact

import bm.j_2
import nf.z4_2
import remoteconfig.RemoteConfigDataSource
import usecase.UseCase
import app.coroutines3.z_2
import zm.r_2

class ContactUrlsFetcher(
    val appScope: z_2,
    val remoteConfigDataSource: RemoteConfigDataSource
) : UseCase<j_2, ContactUrls> {
    
    /**
     * The params argument is ignored. The remote source, appScope and a default ContactUrls go to
     * z4_2.T1.
     */
    override fun fetch(params: j_2) =
        z4_2.T1(remoteConfigDataSource.getContactUrls(), appScope, r_2.a_2.a, ContactUrls())
}
