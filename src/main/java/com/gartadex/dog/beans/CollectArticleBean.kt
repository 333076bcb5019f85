/*
 * Data class whose generated equals, hashCode and copy use img, title and content.
 */
package com.gartadex.dog.beans

data class CollectArticleBean(val img: Int, var title: String, var content: String)
