/*
 * Hilt module for app-wide singletons: preferences, one OkHttp client, the Retrofit service built
 * on it, and the Room database with its DAOs. Retrofit always targets API_BASE_URL. Redirection to
 * another host happens only in the client's interceptor, which reads preferences on every request.
 * The MediaProvider interface is bound to RealMediaProvider.
 */
package com.welsarex.tv.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.welsarex.tv.data.local.AppDatabase
import com.welsarex.tv.data.local.dao.FavoriteDao
import com.welsarex.tv.data.local.dao.WatchProgressDao
import com.welsarex.tv.data.remote.API_BASE_URL
import com.welsarex.tv.data.remote.AnimeApiService
import com.welsarex.tv.domain.provider.MediaProvider
import com.welsarex.tv.provider.RealMediaProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /** The app's settings: pref_language, and api_base_url where the API is served elsewhere. */
    @Provides
    @Singleton
    fun provideSharedPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("welsarex_prefs", Context.MODE_PRIVATE)

    /**
     * One client for the API, the source pages and the video hosts. While api_base_url is set,
     * requests to the API's host go to that address instead.
     */
    @Provides
    @Singleton
    @Named("VideoClient")
    fun provideVideoClient(sharedPreferences: SharedPreferences): OkHttpClient {
        // Computed once; only requests whose host equals it are rewritten.
        val apiHost = API_BASE_URL.toHttpUrl().host
        return OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val request = chain.request()
                // Read on every request, so a changed setting applies to the next call without
                // rebuilding the client. A value that does not parse as an HTTP URL is treated as
                // unset.
                val target = sharedPreferences.getString("api_base_url", null)?.toHttpUrlOrNull()
                if (target == null || request.url.host != apiHost) {
                    chain.proceed(request)
                } else {
                    val url = request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build()
                    chain.proceed(request.newBuilder().url(url).build())
                }
            }
            .build()
    }

    /**
     * Shares the redirecting client, so search, detail and episode calls all follow api_base_url.
     */
    @Provides
    @Singleton
    fun provideAnimeApiService(@Named("VideoClient") okHttpClient: OkHttpClient): AnimeApiService =
        Retrofit.Builder()
            .baseUrl(API_BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AnimeApiService::class.java)

    /**
     * Singleton, so every DAO comes from one Room instance over the welsarex.db file.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "welsarex.db").build()

    /**
     * Unscoped, but each call returns the DAO of that single database.
     */
    @Provides
    fun provideWatchProgressDao(database: AppDatabase): WatchProgressDao = database.watchProgressDao()

    @Provides
    fun provideFavoriteDao(database: AppDatabase): FavoriteDao = database.favoriteDao()

    @Provides
    fun provideMediaProvider(provider: RealMediaProvider): MediaProvider = provider
}
