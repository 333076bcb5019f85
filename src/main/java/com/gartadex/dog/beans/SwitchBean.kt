package com.gartadex.dog.beans

/**
 * The server switch: version_status is a version code in text, huawei_status "1" turns the ad on.
 */
data class SwitchBean(var version_status: String = "0", var huawei_status: String = "0")
