/*
 * Builds SearchViewModel objects for Dagger: get() asks the stored Provider for a MediaProvider
 * and passes it to newInstance, which calls the constructor.
 */
package com.welsarex.tv.ui.search;

import com.welsarex.tv.domain.provider.MediaProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<MediaProvider> providerProvider;

  public SearchViewModel_Factory(Provider<MediaProvider> providerProvider) {
    this.providerProvider = providerProvider;
  }

  @Override
  public SearchViewModel get() {
    // The Provider is queried on every get(), so whether MediaProvider instances are shared
    // depends on how that Provider is bound.
    return newInstance(providerProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<MediaProvider> providerProvider) {
    return new SearchViewModel_Factory(providerProvider);
  }

  public static SearchViewModel newInstance(MediaProvider provider) {
    return new SearchViewModel(provider);
  }
}
