package com.gartadex.dog.beans

/**
 * Ids of the watched videos, newest first.
 */
data class HistoryRecordBean(var historyIdList: ArrayList<String>? = ArrayList())
