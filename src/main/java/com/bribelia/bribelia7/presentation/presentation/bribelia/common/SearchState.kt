/*
 * Lists the three search view states that TopModuleViewModel holds, starting from Default.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

enum class SearchState {
    Default,
    InputSearch,
    ViewSearchResult
}
