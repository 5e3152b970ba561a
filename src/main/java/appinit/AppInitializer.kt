package appinit

import app.remoteconfig.RemoteConfigService

/**
 * Created once, when MainActivity first resolves it: holding the remote config service makes Koin
 * create it, which starts the fetch and activation of the remote values the drawer links read.
 */
class AppInitializer(val remoteConfigService: RemoteConfigService)
