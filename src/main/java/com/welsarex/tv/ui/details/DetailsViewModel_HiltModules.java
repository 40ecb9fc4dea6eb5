package com.welsarex.tv.ui.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Holder for the two Hilt modules; the private constructor keeps it from being instantiated.
 */
public final class DetailsViewModel_HiltModules {
  private DetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the string in KeyModule so the view model can be looked up by its
     * class name.
     */
    @Binds
    @IntoMap
    @StringKey("com.welsarex.tv.ui.details.DetailsViewModel")
    public abstract ViewModel binds(DetailsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must stay identical to the StringKey above, or the key set and the binding map disagree.
      return "com.welsarex.tv.ui.details.DetailsViewModel";
    }
  }
}
