package stopicons

import com.ixvolix.commons.utils.IconWrapper

/** The services' stop icons, by asset name (StopIconsDataSourceImpl loads them from the icons endpoint). */
interface StopIconsDataSource {
    suspend fun getIcon(assetName: String?): IconWrapper
}
