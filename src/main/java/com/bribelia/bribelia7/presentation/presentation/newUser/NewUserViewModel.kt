/*
 * Loads the locale list once the network is reported available, using the API key from the stored
 * user preferences, and lets the user search it by city prefix. The collector keeps watching the
 * network flag until a fetch succeeds with a body, then cancels itself. Picking a city saves it
 * through the repository and then raises curCityUpdated.
 */
package com.bribelia.bribelia7.presentation.presentation.newUser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribelia.bribelia7.presentation.repository.Repository
import com.bribelia.bribelia7.presentation.repository.vo.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class NewUserViewModel @Inject constructor(
    private val repository: Repository,
) :
    ViewModel() {

    private var networkStateJob: Job? = null

    /**
     * Outside code sets this to true to start the locale fetch.
     */
    val mIsNetworkAvailable = MutableStateFlow(false)
    private val isNetworkAvailable: StateFlow<Boolean> = mIsNetworkAvailable.asStateFlow()

    private val _curCityUpdated = MutableStateFlow(false)
    val curCityUpdated = _curCityUpdated.asStateFlow()

    init {
        viewModelScope.launch {
            val preferences = repository.userPreferences()
            // The job is stored so the collector can cancel itself from inside its own loop.
            networkStateJob = launch {
                // A StateFlow skips repeated equal values, so after a failed fetch the next try
                // waits until the flag drops to false and rises to true again.
                isNetworkAvailable.collect {
                    if(it) {
                        val response = repository.fetchLocales(
                            preferences.APIkey
                        )

                        // Stop watching the network once the locales have been loaded
                        if (response.isSuccessful && response.body != null) {

                            _locale.value = response.body
                            networkStateJob?.cancel()
                        }
                    }
                }
            }
        }
    }

    private val _locale = MutableStateFlow<List<Locale>>(arrayListOf())

    var locale: StateFlow<List<Locale>> = _locale.asStateFlow()

    val query: MutableState<String> = mutableStateOf("")
    val cities: MutableState<List<Locale>> = mutableStateOf<List<Locale>>(arrayListOf())

    /**
     * Works on the query argument, not the query state, and only on locales already loaded.
     */
    fun newSearch(query: String) {
        cities.value = locale.value.filter {
            // This is a case-insensitive prefix match: "ber" matches "Berlin" but not "Alberta",
            // and an empty query matches every city.
            it.city.lowercase().indexOf(query.lowercase()) == 0
        }
    }

    fun onQueryClear() {
        query.value = ""
    }

    fun onQueryChanged(query: String) {
        this.query.value = query
    }

    fun updateCurCity(city: Int) = viewModelScope.launch {
        repository.updateCurCity(city)
        // This is set only after the repository update returns.
        _curCityUpdated.value = true
    }
}
