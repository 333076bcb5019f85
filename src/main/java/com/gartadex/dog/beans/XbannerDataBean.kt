package com.gartadex.dog.beans

/**
 * One banner page: the drawable it shows.
 */
class XbannerDataBean {
    var img: Int = 0
}
