/*
 * Dagger factory for RealMediaProvider. It keeps three providers, for the anime API service, an
 * OkHttp client and SharedPreferences. Each get() pulls one value from each provider and passes
 * them to newInstance, which calls the constructor. create() only wraps the given providers in a
 * new factory, and newInstance can also be called directly with ready values.
 */
package com.welsarex.tv.provider;

import android.content.SharedPreferences;

import com.welsarex.tv.data.remote.AnimeApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RealMediaProvider_Factory implements Factory<RealMediaProvider> {
  private final Provider<AnimeApiService> apiServiceProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public RealMediaProvider_Factory(Provider<AnimeApiService> apiServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RealMediaProvider get() {
    // Every call asks each provider again, so whether the objects are shared or fresh depends on
    // how those providers are bound, not on this factory.
    return newInstance(apiServiceProvider.get(), okHttpClientProvider.get(), sharedPreferencesProvider.get());
  }

  public static RealMediaProvider_Factory create(Provider<AnimeApiService> apiServiceProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new RealMediaProvider_Factory(apiServiceProvider, okHttpClientProvider, sharedPreferencesProvider);
  }

  /**
   * Arguments are passed straight through in constructor order: API service, HTTP client,
   * preferences.
   */
  public static RealMediaProvider newInstance(AnimeApiService apiService,
      OkHttpClient okHttpClient, SharedPreferences sharedPreferences) {
    return new RealMediaProvider(apiService, okHttpClient, sharedPreferences);
  }
}
