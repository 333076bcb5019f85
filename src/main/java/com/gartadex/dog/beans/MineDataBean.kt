package com.gartadex.dog.beans

data class MineDataBean(var user_info: UserInfoBean = UserInfoBean()) {
    /**
     * avatar is a path relative to the image host, "" when none was uploaded.
     */
    data class UserInfoBean(var avatar: String = "", var nickname: String = "", var introduction: String = "")
}
