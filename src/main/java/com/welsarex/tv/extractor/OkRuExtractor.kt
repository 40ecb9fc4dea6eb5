/*
 * Reads a page's data-options attribute, unwraps the metadata JSON string nested under flashvars,
 * and turns each entry of its videos array into a name and URL pair. The call runs on the IO
 * dispatcher with 10-second timeouts. Errors are logged rather than thrown, and the pairs
 * collected so far are returned, so the result may be empty or partial.
 */
package com.welsarex.tv.extractor

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.regex.Pattern

object OkRuExtractor {
    /**
     * One Gson instance is shared across calls and serves both parse steps.
     */
    private val gson = Gson()

    suspend fun extract(url: String, client: OkHttpClient): List<Pair<String, String>> = withContext(Dispatchers.IO) {
        val videos = mutableListOf<Pair<String, String>>()
        try {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:150.0) Gecko/20100101 Firefox/150.0")
                .build()
            
            val fastClient = client.newBuilder()
                .connectTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(10, java.util.concurrent.TimeUnit.SECONDS)
                .build()

            val response = fastClient.newCall(request).execute()
            val html = response.body?.string() ?: return@withContext emptyList()
            
            // The options JSON sits in an HTML attribute, so its quotes arrive as &quot; and must
            // be restored before Gson can parse it.
            val p = Pattern.compile("data-options=\"([^\"]+)\"")
            val m = p.matcher(html)
            // Only the first data-options attribute is used; a page without one returns an empty
            // list.
            if (m.find()) {
                val unescaped = m.group(1)?.replace("&quot;", "\"") ?: return@withContext emptyList()
                val optionsObj = gson.fromJson(unescaped, JsonObject::class.java)
                // metadata is itself a JSON-encoded string inside the options object, so it is
                // parsed a second time below.
                val metadataStr = optionsObj.getAsJsonObject("flashvars")?.get("metadata")?.asString ?: return@withContext videos
                val metadataObj = gson.fromJson(metadataStr, JsonObject::class.java)
                val videosArray = metadataObj.getAsJsonArray("videos") ?: return@withContext videos
                
                for (element: JsonElement in videosArray) {
                    val vObj = element.asJsonObject
                    // Entries without a name are labeled Unknown, while entries without a url are
                    // skipped.
                    val name = vObj.get("name")?.asString ?: "Unknown"
                    val videoUrl = vObj.get("url")?.asString ?: continue
                    videos.add(name to videoUrl)
                }
            }
        } catch (e: Exception) {
            Log.e("OkRuExtractor", "Failed to extract from ok.ru: ${e.message}", e)
        }
        videos
    }
}
