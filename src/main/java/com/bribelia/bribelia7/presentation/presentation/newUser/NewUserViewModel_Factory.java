/*
 * Supplies NewUserViewModel: get() pulls a Repository from the stored provider on each call, so
 * whether view models share a repository depends on that binding's scope.
 */
package com.bribelia.bribelia7.presentation.presentation.newUser;

import com.bribelia.bribelia7.presentation.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewUserViewModel_Factory implements Factory<NewUserViewModel> {
  private final Provider<Repository> repositoryProvider;

  public NewUserViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NewUserViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static NewUserViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new NewUserViewModel_Factory(repositoryProvider);
  }

  /**
   * Builds the view model from an already resolved Repository and bypasses the provider.
   */
  public static NewUserViewModel newInstance(Repository repository) {
    return new NewUserViewModel(repository);
  }
}
