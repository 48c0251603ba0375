package com.bribelia.bribelia7.presentation.presentation.newUser;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The set entry and the map key must both equal NewUserViewModel's fully qualified name, because
 * the view model is looked up by that string.
 */
public final class NewUserViewModel_HiltModules {
  private NewUserViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.bribelia.bribelia7.presentation.presentation.newUser.NewUserViewModel";
    }
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.bribelia.bribelia7.presentation.presentation.newUser.NewUserViewModel")
    public abstract ViewModel binds(NewUserViewModel vm);
  }
}
