/*
 * Defines the contract a media source implements: search, a home feed, item details and stream
 * sources per episode, each reporting success or failure through Result.
 */
package com.welsarex.tv.domain.provider

import com.welsarex.tv.domain.model.MediaDetail
import com.welsarex.tv.domain.model.MediaItem
import com.welsarex.tv.domain.model.MediaRow
import com.welsarex.tv.domain.model.StreamSource
import kotlinx.coroutines.flow.Flow

interface MediaProvider {
    fun getName(): String
    suspend fun search(query: String): Result<List<MediaItem>>
    /**
     * Only this call returns a Flow, so the feed can emit more than one result over time.
     */
    suspend fun getHomeFeed(): Flow<Result<List<MediaRow>>>
    suspend fun getDetails(mediaId: String): Result<MediaDetail>
    suspend fun getStreamSources(episodeId: String): Result<List<StreamSource>>
}
