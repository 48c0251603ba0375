package com.bribelia.bribelia7.presentation.presentation.newUser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NewUserViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static NewUserViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(NewUserViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the one shared instance until create() is first called.
   */
  private static final class InstanceHolder {
    private static final NewUserViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new NewUserViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
