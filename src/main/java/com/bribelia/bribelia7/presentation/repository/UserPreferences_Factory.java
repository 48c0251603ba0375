/*
 * Assembles a UserPreferences value from nine separately bound inputs: an API key, city and
 * category selections with their last-update times and URLs, an app version and an update
 * impression counter. get() reads every provider once per call and passes the results in a fixed
 * positional order to newInstance, which forwards them to the UserPreferences constructor.
 */
package com.bribelia.bribelia7.presentation.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserPreferences_Factory implements Factory<UserPreferences> {
  private final Provider<String> aPIkeyProvider;

  private final Provider<Long> cityLastdateProvider;

  private final Provider<Integer> curCityProvider;

  private final Provider<String> curLocUrlProvider;

  private final Provider<Integer> curCategoryProvider;

  private final Provider<Long> categoryLastdateProvider;

  private final Provider<String> curCatUrlProvider;

  private final Provider<String> appVersionProvider;

  private final Provider<Integer> updateImpressionCounterProvider;

  /**
   * Argument order mirrors newInstance and the UserPreferences constructor. Neighbours share types
   * (four Strings, two Longs, three Integers), so swapping two of the same type would still
   * compile.
   */
  public UserPreferences_Factory(Provider<String> aPIkeyProvider,
      Provider<Long> cityLastdateProvider, Provider<Integer> curCityProvider,
      Provider<String> curLocUrlProvider, Provider<Integer> curCategoryProvider,
      Provider<Long> categoryLastdateProvider, Provider<String> curCatUrlProvider,
      Provider<String> appVersionProvider,
      Provider<Integer> updateImpressionCounterProvider) {
    this.aPIkeyProvider = aPIkeyProvider;
    this.cityLastdateProvider = cityLastdateProvider;
    this.curCityProvider = curCityProvider;
    this.curLocUrlProvider = curLocUrlProvider;
    this.curCategoryProvider = curCategoryProvider;
    this.categoryLastdateProvider = categoryLastdateProvider;
    this.curCatUrlProvider = curCatUrlProvider;
    this.appVersionProvider = appVersionProvider;
    this.updateImpressionCounterProvider = updateImpressionCounterProvider;
  }

  @Override
  public UserPreferences get() {
    // Unboxing happens here: a null from any Long or Integer provider throws NullPointerException
    // before newInstance runs, while String values pass through unchanged, null included.
    return newInstance(aPIkeyProvider.get(), cityLastdateProvider.get(), curCityProvider.get(), curLocUrlProvider.get(), curCategoryProvider.get(), categoryLastdateProvider.get(), curCatUrlProvider.get(), appVersionProvider.get(), updateImpressionCounterProvider.get());
  }

  public static UserPreferences_Factory create(Provider<String> aPIkeyProvider,
      Provider<Long> cityLastdateProvider, Provider<Integer> curCityProvider,
      Provider<String> curLocUrlProvider, Provider<Integer> curCategoryProvider,
      Provider<Long> categoryLastdateProvider, Provider<String> curCatUrlProvider,
      Provider<String> appVersionProvider,
      Provider<Integer> updateImpressionCounterProvider) {
    return new UserPreferences_Factory(aPIkeyProvider, cityLastdateProvider, curCityProvider, curLocUrlProvider, curCategoryProvider, categoryLastdateProvider, curCatUrlProvider, appVersionProvider, updateImpressionCounterProvider);
  }

  /**
   * For example, newInstance(key, 0L, 3, url, 5, 0L, catUrl, version, 0) passes 3 as curCity and 5
   * as curCategory, each argument landing in the same position of the constructor call.
   */
  public static UserPreferences newInstance(String APIkey, long cityLastdate, int curCity,
      String curLocUrl, int curCategory, long categoryLastdate, String curCatUrl, String appVersion,
      int updateImpressionCounter) {
    return new UserPreferences(APIkey, cityLastdate, curCity, curLocUrl, curCategory, categoryLastdate, curCatUrl, appVersion, updateImpressionCounter);
  }
}
