package com.welsarex.tv.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holder for the HomeViewModel Hilt modules; never instantiated.
 */
public final class HomeViewModel_HiltModules {
  private HomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key string must match KeyModule.provide() so lookup by class name finds this binding.
     */
    @Binds
    @IntoMap
    @StringKey("com.welsarex.tv.ui.home.HomeViewModel")
    public abstract ViewModel binds(HomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Keep identical to the StringKey on binds(), otherwise the two sets fall out of step.
      return "com.welsarex.tv.ui.home.HomeViewModel";
    }
  }
}
