/*
 * Fetches an embed page with a browser User-Agent and a fixed Referer, then takes the first quoted
 * src value in the HTML as the media URL; a missing body, no match or any exception yields null.
 */
package com.welsarex.tv.extractor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object Mp4UploadExtractor {
    suspend fun extract(url: String, client: OkHttpClient): String? = withContext(Dispatchers.IO) {
        try {
            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:150.0) Gecko/20100101 Firefox/150.0")
                .header("Referer", "https://mkissa.to/")
                .build()
            
            // A derived client with 8-second connect and read timeouts keeps a slow host from
            // stalling the caller, while the passed-in client keeps its own settings.
            val fastClient = client.newBuilder()
                .connectTimeout(8, java.util.concurrent.TimeUnit.SECONDS)
                .readTimeout(8, java.util.concurrent.TimeUnit.SECONDS)
                .build()

            val response = fastClient.newCall(request).execute()
            val html = response.body?.string() ?: return@withContext null
            
            // Whitespace may follow the colon; for src: "a.mp4" group 1 is a.mp4.
            val p = java.util.regex.Pattern.compile("src:\\s*\"([^\"]+)\"")
            val m = p.matcher(html)
            if (m.find()) {
                m.group(1)
            } else null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
