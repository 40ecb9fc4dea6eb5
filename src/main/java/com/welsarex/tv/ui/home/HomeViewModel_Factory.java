/*
 * Dagger factory for HomeViewModel that holds providers for a MediaProvider, a WatchProgressDao
 * and a FirebaseRepository. get() resolves all three and passes them to newInstance, which calls
 * the view model constructor. create() only stores the providers, so nothing is resolved until
 * get() runs.
 */
package com.welsarex.tv.ui.home;

import com.welsarex.tv.data.local.dao.WatchProgressDao;
import com.welsarex.tv.data.repository.FirebaseRepository;
import com.welsarex.tv.domain.provider.MediaProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<MediaProvider> providerProvider;

  private final Provider<WatchProgressDao> watchProgressDaoProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  public HomeViewModel_Factory(Provider<MediaProvider> providerProvider,
      Provider<WatchProgressDao> watchProgressDaoProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    this.providerProvider = providerProvider;
    this.watchProgressDaoProvider = watchProgressDaoProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Every call resolves each provider and builds a new HomeViewModel. Arguments are in
    // constructor order: media provider, watch-progress DAO, Firebase repository.
    return newInstance(providerProvider.get(), watchProgressDaoProvider.get(), firebaseRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<MediaProvider> providerProvider,
      Provider<WatchProgressDao> watchProgressDaoProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    return new HomeViewModel_Factory(providerProvider, watchProgressDaoProvider, firebaseRepositoryProvider);
  }

  public static HomeViewModel newInstance(MediaProvider provider,
      WatchProgressDao watchProgressDao, FirebaseRepository firebaseRepository) {
    return new HomeViewModel(provider, watchProgressDao, firebaseRepository);
  }
}
