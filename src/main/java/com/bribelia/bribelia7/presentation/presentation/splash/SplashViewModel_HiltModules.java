package com.bribelia.bribelia7.presentation.presentation.splash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The set entry and the map key must both equal SplashViewModel's fully qualified name, because
 * the view model is looked up by that string.
 */
public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bribelia.bribelia7.presentation.presentation.splash.SplashViewModel";
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bribelia.bribelia7.presentation.presentation.splash.SplashViewModel")
    public abstract ViewModel binds(SplashViewModel vm);
  }
}
