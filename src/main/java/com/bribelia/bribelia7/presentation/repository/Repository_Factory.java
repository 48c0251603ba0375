/*
 * Builds a Repository from a favorite-event DAO, a remote data source and a user-preferences
 * source, each resolved through its own provider when get() runs. create() wraps the three
 * providers, and newInstance() accepts already resolved dependencies directly.
 */
package com.bribelia.bribelia7.presentation.repository;

import com.bribelia.bribelia7.presentation.db.FavoriteEventDao;
import com.bribelia.bribelia7.presentation.repository.network.RemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Repository_Factory implements Factory<Repository> {
  private final Provider<FavoriteEventDao> favoriteEventDaoProvider;

  private final Provider<RemoteDataSource> remoteDataSourceProvider;

  /**
   * Supplies the UserPreferencesSource, which UserPreferencesSource_Factory in this package builds
   * from an app Context.
   */
  private final Provider<UserPreferencesSource> preferencesDataSourceProvider;

  public Repository_Factory(Provider<FavoriteEventDao> favoriteEventDaoProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<UserPreferencesSource> preferencesDataSourceProvider) {
    this.favoriteEventDaoProvider = favoriteEventDaoProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.preferencesDataSourceProvider = preferencesDataSourceProvider;
  }

  @Override
  public Repository get() {
    // Providers are asked in constructor order: DAO, then remote source, then preferences. Each
    // get() repeats all three lookups, so two Repositories share dependencies only if those
    // bindings are scoped.
    return newInstance(favoriteEventDaoProvider.get(), remoteDataSourceProvider.get(), preferencesDataSourceProvider.get());
  }

  public static Repository_Factory create(Provider<FavoriteEventDao> favoriteEventDaoProvider,
      Provider<RemoteDataSource> remoteDataSourceProvider,
      Provider<UserPreferencesSource> preferencesDataSourceProvider) {
    return new Repository_Factory(favoriteEventDaoProvider, remoteDataSourceProvider, preferencesDataSourceProvider);
  }

  public static Repository newInstance(FavoriteEventDao favoriteEventDao,
      RemoteDataSource remoteDataSource, UserPreferencesSource preferencesDataSource) {
    return new Repository(favoriteEventDao, remoteDataSource, preferencesDataSource);
  }
}
