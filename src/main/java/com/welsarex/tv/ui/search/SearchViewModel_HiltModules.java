package com.welsarex.tv.ui.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key must equal the string in KeyModule.provide(); if they differ, the view model is
     * not found by its key.
     */
    @Binds
    @IntoMap
    @StringKey("com.welsarex.tv.ui.search.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey above exactly, including the package, or the key set and binding
      // map disagree.
      return "com.welsarex.tv.ui.search.SearchViewModel";
    }
  }
}
