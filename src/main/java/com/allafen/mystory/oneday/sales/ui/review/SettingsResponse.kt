package com.allafen.mystory.oneday.sales.ui.review

/**
 * Profile settings that SetupChannelModel carries; no member of it is read.
 */
class SettingsResponse
