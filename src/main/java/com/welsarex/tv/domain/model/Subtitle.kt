/*
 * One subtitle track, given by its file URL and language label.
 */
package com.welsarex.tv.domain.model

data class Subtitle(
    val url: String,
    val language: String
)
