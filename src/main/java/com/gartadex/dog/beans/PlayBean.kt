package com.gartadex.dog.beans

/**
 * One page of the video list.
 */
data class PlayBean(var data: List<DataBean> = ArrayList()) {
    data class DataBean(var id: Int = 0, var name: String = "", var pic: String = "")
}
