/*
 * Record with five fields: only img is read-only, and the four strings can be reassigned.
 */
package com.gartadex.dog.beans

data class CourseBean(
    val img: Int,
    var name: String,
    var content: String,
    var time: String,
    var number: String
)
