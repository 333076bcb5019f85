/*
 * Pairs a fixed Int img with reassignable title and content strings.
 */
package com.gartadex.dog.beans

data class HomeBean(val img: Int, var title: String, var content: String)
