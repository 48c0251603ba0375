/*
 * Declares a class built from a Repository, which it keeps as no property.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.favourites

import com.bribelia.bribelia7.presentation.repository.Repository

class FavouritesViewModel(
    repository: Repository
) {

}
