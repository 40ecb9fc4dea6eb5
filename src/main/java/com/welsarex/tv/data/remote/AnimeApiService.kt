package com.welsarex.tv.data.remote

import com.google.gson.JsonElement
import com.welsarex.tv.data.remote.dto.GraphQLRequest
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The API's host; the `api_base_url` setting points the app at another one. */
const val API_BASE_URL = "https://mkissa.net/"

/**
 * The GraphQL API. Shows and show details are POSTed queries; an episode's sources come from the
 * persisted episode query, sent as GET with its variables and extensions as JSON strings.
 */
interface AnimeApiService {
    @POST("api")
    suspend fun searchAnime(@Body request: GraphQLRequest): ApiResponse

    @POST("api")
    suspend fun getAnimeInfo(@Body request: GraphQLRequest): ApiResponse

    /**
     * Both arguments are JSON text, which Retrofit URL-encodes into the query string.
     */
    @GET("api")
    suspend fun getWatchInfo(
        @Query("variables") variables: String,
        @Query("extensions") extensions: String
    ): ApiResponse
}

/**
 * data can be null, so callers must check it before reading any field.
 */
data class ApiResponse(val data: ApiData?)

/**
 * Only the fields of the query that was sent are present: shows for a search, show for details,
 * and for an episode either its sourceUrls or the encrypted tobeparsed payload.
 */
data class ApiData(
    val shows: ShowConnection? = null,
    val show: Show? = null,
    val episode: EpisodeSources? = null,
    val tobeparsed: String? = null
)

/**
 * edges may be null as well as empty.
 */
data class ShowConnection(val edges: List<Show>?)

/**
 * Gson maps JSON fields by property name, so renaming _id or the others breaks parsing.
 */
data class Show(
    val _id: String,
    val name: String,
    val englishName: String?,
    val thumbnail: String?,
    val availableEpisodesDetail: Map<String, List<String>>? = null
)

/** sourceUrls is a JSON array of sources, or a string holding an encrypted payload. */
data class EpisodeSources(val episodeString: String?, val sourceUrls: JsonElement?)
