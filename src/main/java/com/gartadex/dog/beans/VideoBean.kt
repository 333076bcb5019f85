/*
 * videoUrl holds an Int rather than text; equality compares img, name and videoUrl.
 */
package com.gartadex.dog.beans

data class VideoBean(val img: Int, var name: String, var videoUrl: Int)
