package com.bribelia.bribelia7.presentation.presentation.bribelia;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BribeliaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static BribeliaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(BribeliaViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays building the one shared instance until create() is first called.
   */
  private static final class InstanceHolder {
    private static final BribeliaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BribeliaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
