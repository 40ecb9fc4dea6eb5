/*
 * Builds SettingsViewModel objects for Dagger. get() takes a SharedPreferences from the stored
 * Provider and hands it to newInstance, which calls the constructor. The static create and
 * newInstance let callers build either a factory or a view model directly.
 */
package com.welsarex.tv.ui.settings;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public SettingsViewModel_Factory(Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SettingsViewModel get() {
    // A SharedPreferences is requested from the Provider on each call instead of being cached in
    // this factory.
    return newInstance(sharedPreferencesProvider.get());
  }

  public static SettingsViewModel_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new SettingsViewModel_Factory(sharedPreferencesProvider);
  }

  public static SettingsViewModel newInstance(SharedPreferences sharedPreferences) {
    return new SettingsViewModel(sharedPreferences);
  }
}
