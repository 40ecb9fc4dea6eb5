/*
 * Dagger factory for DetailsViewModel that holds providers for a MediaProvider, a FavoriteDao and
 * a FirebaseRepository. get() resolves all three in constructor order and hands them to
 * newInstance, which builds the view model. create() only stores the providers, so no dependency
 * is resolved until get() is called.
 */
package com.welsarex.tv.ui.details;

import com.welsarex.tv.data.local.dao.FavoriteDao;
import com.welsarex.tv.data.repository.FirebaseRepository;
import com.welsarex.tv.domain.provider.MediaProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DetailsViewModel_Factory implements Factory<DetailsViewModel> {
  private final Provider<MediaProvider> providerProvider;

  private final Provider<FavoriteDao> favoriteDaoProvider;

  private final Provider<FirebaseRepository> firebaseRepositoryProvider;

  public DetailsViewModel_Factory(Provider<MediaProvider> providerProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    this.providerProvider = providerProvider;
    this.favoriteDaoProvider = favoriteDaoProvider;
    this.firebaseRepositoryProvider = firebaseRepositoryProvider;
  }

  @Override
  public DetailsViewModel get() {
    // A new view model is built on each call. Arguments follow constructor order: media provider,
    // favorite DAO, Firebase repository.
    return newInstance(providerProvider.get(), favoriteDaoProvider.get(), firebaseRepositoryProvider.get());
  }

  public static DetailsViewModel_Factory create(Provider<MediaProvider> providerProvider,
      Provider<FavoriteDao> favoriteDaoProvider,
      Provider<FirebaseRepository> firebaseRepositoryProvider) {
    return new DetailsViewModel_Factory(providerProvider, favoriteDaoProvider, firebaseRepositoryProvider);
  }

  public static DetailsViewModel newInstance(MediaProvider provider, FavoriteDao favoriteDao,
      FirebaseRepository firebaseRepository) {
    return new DetailsViewModel(provider, favoriteDao, firebaseRepository);
  }
}
