/*
 * One playable stream URL; quality defaults to "Auto", headers to null and subtitles to none.
 */
package com.welsarex.tv.domain.model

data class StreamSource(
    val url: String,
    val title: String = "",
    val quality: String = "Auto",
    val subtitles: List<Subtitle> = emptyList(),
    val headers: Map<String, String>? = null
)
