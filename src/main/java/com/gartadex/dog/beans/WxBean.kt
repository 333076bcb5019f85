package com.gartadex.dog.beans

/**
 * The fields of a WeChat Pay order, as the server signed them.
 */
data class WxBean(
    var appid: String = "",
    var partnerid: String = "",
    var prepayid: String = "",
    var noncestr: String = "",
    var timestamp: String = "",
    var sign: String = ""
)
