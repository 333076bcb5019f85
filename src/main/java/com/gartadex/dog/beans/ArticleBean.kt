/*
 * Holds a fixed Int img with reassignable title and url strings.
 */
package com.gartadex.dog.beans

data class ArticleBean(val img: Int, var title: String, var url: String)
