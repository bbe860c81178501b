package com.allafen.mystory.oneday.application

import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.allafen.mystory.BuildConfig
import com.allafen.mystory.R

/**
 * Service addresses per region. Each address is a string resource (one per service and region),
 * so a build or a run can point them elsewhere. The region is an [OnedayRegion] name; an unknown
 * name falls back to US, like the stored region preference.
 */
object Constants {

    /**
     * Environments the app can be built for
     */
    enum class Environment {
        DEVELOPMENT,
        PRODUCTION
    }

    /**
     * The environment of this build
     */
    val type: Environment
        get() = if (BuildConfig.DEBUG) Environment.DEVELOPMENT else Environment.PRODUCTION

    private fun regionOf(region: String) =
            OnedayRegion.values().firstOrNull { it.name == region } ?: OnedayRegion.US

    // Resource ids are chosen by region; the text is read through the running application.
    internal fun settingFor(region: String, us: Int, ca: Int, eu: Int): String {
        val id = when (regionOf(region)) {
            OnedayRegion.US -> us
            OnedayRegion.CA -> ca
            OnedayRegion.EU -> eu
        }
        return OneDayApplication.sharedInstance.getString(id)
    }

    fun getServerUrl(region: String) =
            settingFor(region, R.string.server_url_us, R.string.server_url_ca, R.string.server_url_eu)

    fun getSherpaUrl(region: String) =
            settingFor(region, R.string.sherpa_url_us, R.string.sherpa_url_ca, R.string.sherpa_url_eu)

    fun getCRMUrl(region: String) =
            settingFor(region, R.string.crm_url_us, R.string.crm_url_ca, R.string.crm_url_eu)

    fun getCMSHealthUrl(region: String) =
            settingFor(region, R.string.cms_health_url_us, R.string.cms_health_url_ca, R.string.cms_health_url_eu)

    fun getAwsDownloadUrl(region: String) =
            settingFor(region, R.string.aws_download_url_us, R.string.aws_download_url_ca, R.string.aws_download_url_eu)

    fun getSalesApiUrl() = OneDayApplication.sharedInstance.getString(R.string.sales_api_url)

    fun getBackendV2Url() = OneDayApplication.sharedInstance.getString(R.string.backend_v2_url)

    /**
     * The S3 region of the given app region
     */
    fun getS3Region(region: String): Region = Region.getRegion(
            Regions.fromName(settingFor(region, R.string.s3_region_us, R.string.s3_region_ca, R.string.s3_region_eu)))
}
