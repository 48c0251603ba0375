/*
 * Holds the current SearchState in a StateFlow that starts at Default. changeViewState replaces
 * the value and collectors of viewState receive it, and setting an equal value emits nothing.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TopModuleViewModel() {
    private var _viewState = MutableStateFlow(SearchState.Default)
    val viewState: StateFlow<SearchState> = _viewState.asStateFlow()

    fun changeViewState(newState: SearchState) {
        _viewState.value = newState
    }
}
