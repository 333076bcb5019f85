/*
 * Login reply data: the token that LoginActivity stores for later requests.
 */
package com.gartadex.dog.beans

data class LoginBean(var token: String = "")
