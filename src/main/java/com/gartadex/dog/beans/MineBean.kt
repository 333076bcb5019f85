/*
 * Pairs a fixed Int img with a single reassignable name string.
 */
package com.gartadex.dog.beans

data class MineBean(val img: Int, var name: String)
