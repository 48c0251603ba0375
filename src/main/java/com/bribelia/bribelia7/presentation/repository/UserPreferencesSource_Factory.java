/*
 * Provides a UserPreferencesSource built around an Android Context taken from appContextProvider
 * at each get(); Repository_Factory receives this source through its preferences provider.
 */
package com.bribelia.bribelia7.presentation.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferencesSource_Factory implements Factory<UserPreferencesSource> {
  private final Provider<Context> appContextProvider;

  public UserPreferencesSource_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UserPreferencesSource get() {
    // The Context is looked up on every call rather than kept, so the binding decides which
    // Context is passed.
    return newInstance(appContextProvider.get());
  }

  public static UserPreferencesSource_Factory create(Provider<Context> appContextProvider) {
    return new UserPreferencesSource_Factory(appContextProvider);
  }

  public static UserPreferencesSource newInstance(Context appContext) {
    return new UserPreferencesSource(appContext);
  }
}
