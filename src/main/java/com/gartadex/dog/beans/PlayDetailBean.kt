/*
 * One video's detail reply: name and pic fill the detail screen, and url is what gets played.
 */
package com.gartadex.dog.beans

data class PlayDetailBean(var id: Int = 0, var name: String = "", var pic: String = "", var url: String = "")
