/*
 * Has the same fields as CollectArticleBean, but the two types never compare equal.
 */
package com.gartadex.dog.beans

data class CollectVideoBean(val img: Int, var title: String, var content: String)
