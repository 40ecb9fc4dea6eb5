/*
 * Hilt modules that register HomeViewModel. BindsModule, in the ViewModel component, binds it into
 * the Hilt view model map keyed by its fully qualified class name. KeyModule, in the
 * activity-retained component, contributes that same name to the key set.
 */
package com.welsarex.tv.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This string key matches the value from KeyModule.provide; both must change together if the
     * class moves.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welsarex.tv.ui.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {

      return "com.welsarex.tv.ui.home.HomeViewModel";
    }
  }
}
