/*
 * Hilt modules that register DetailsViewModel. BindsModule, installed in the ViewModel component,
 * puts the view model into the Hilt view model map under its fully qualified class name.
 * KeyModule, installed in the activity-retained component, adds that same name to the key set.
 */
package com.welsarex.tv.ui.details;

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

public final class DetailsViewModel_HiltModules {
  private DetailsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key here and the string returned by KeyModule.provide are the same class name; keep
     * them in step if the class is renamed or moved.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.welsarex.tv.ui.details.DetailsViewModel")
    public abstract ViewModel binds(DetailsViewModel vm);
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

      return "com.welsarex.tv.ui.details.DetailsViewModel";
    }
  }
}
