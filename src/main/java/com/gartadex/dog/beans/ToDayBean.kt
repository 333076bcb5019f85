/*
 * Keeps number and id as plain strings that the class never parses or checks.
 */
package com.gartadex.dog.beans

data class ToDayBean(val img: Int, var name: String, var number: String, var id: String)
