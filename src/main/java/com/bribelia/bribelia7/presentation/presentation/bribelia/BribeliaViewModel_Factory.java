package com.bribelia.bribelia7.presentation.presentation.bribelia;

import com.bribelia.bribelia7.presentation.repository.Repository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies BribeliaViewModel; every get() asks the provider for a Repository, so whether instances
 * share one depends on that binding's scope.
 */
public final class BribeliaViewModel_Factory implements Factory<BribeliaViewModel> {
  private final Provider<Repository> repositoryProvider;

  public BribeliaViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BribeliaViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static BribeliaViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new BribeliaViewModel_Factory(repositoryProvider);
  }

  /**
   * Direct path for callers that already hold a Repository.
   */
  public static BribeliaViewModel newInstance(Repository repository) {
    return new BribeliaViewModel(repository);
  }
}
