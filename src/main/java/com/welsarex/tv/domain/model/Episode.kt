/*
 * Holds one episode's id, title and number; thumbnail may be null and isFiller defaults to false.
 */
package com.welsarex.tv.domain.model

data class Episode(
    val id: String,
    val title: String,
    val number: Int,
    val thumbnail: String? = null,
    val isFiller: Boolean = false
)
