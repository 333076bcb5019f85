/*
 * Has no img field, unlike the other beans; name and url are both reassignable.
 */
package com.gartadex.dog.beans

data class SaveBean(var name: String, var url: String)
