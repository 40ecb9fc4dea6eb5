/*
 * Dagger factory for PlayerViewModel. It holds four providers: a MediaProvider, a
 * WatchProgressDao, a FirebaseRepository and an OkHttpClient. get() resolves each one and passes
 * them to newInstance, which calls the constructor. create() only wraps the providers, so
 * dependencies are resolved lazily on each get(). newInstance can also be called directly with
 * ready values.
 */
package com.welsarex.tv.ui.player;

import com.welsarex.tv.data.local.dao.WatchProgressDao;
import com.welsarex.tv.data.repository.FirebaseRepository;
import com.welsarex.tv.domain.provider.MediaProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<MediaProvider> providerProvider;

  private final Provider<WatchProgressDao> watchProgressDaoProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public PlayerViewModel_Factory(Provider<MediaProvider> providerProvider,
      Provider<WatchProgressDao> watchProgressDaoProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.providerProvider = providerProvider;
    this.watchProgressDaoProvider = watchProgressDaoProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public PlayerViewModel get() {
    // A new view model is built on every call. The four arguments follow constructor order, ending
    // with the HTTP client.
    return newInstance(providerProvider.get(), watchProgressDaoProvider.get(), firebaseRepositoryProvider.get(), okHttpClientProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<MediaProvider> providerProvider,
      Provider<WatchProgressDao> watchProgressDaoProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new PlayerViewModel_Factory(providerProvider, watchProgressDaoProvider, firebaseRepositoryProvider, okHttpClientProvider);
  }

  /**
   * This is a plain constructor call, with no scoping or caching of the result.
   */
  public static PlayerViewModel newInstance(MediaProvider provider,
      WatchProgressDao watchProgressDao, FirebaseRepository firebaseRepository,
      OkHttpClient okHttpClient) {
    return new PlayerViewModel(provider, watchProgressDao, firebaseRepository, okHttpClient);
  }
}
