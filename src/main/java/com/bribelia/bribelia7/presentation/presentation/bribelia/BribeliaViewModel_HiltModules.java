package com.bribelia.bribelia7.presentation.presentation.bribelia;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The set entry and the map key must both equal BribeliaViewModel's fully qualified name, because
 * the view model is looked up by that string.
 */
public final class BribeliaViewModel_HiltModules {
  private BribeliaViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bribelia.bribelia7.presentation.presentation.bribelia.BribeliaViewModel";
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bribelia.bribelia7.presentation.presentation.bribelia.BribeliaViewModel")
    public abstract ViewModel binds(BribeliaViewModel vm);
  }
}
