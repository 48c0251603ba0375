/*
 * Holds one event and reports whether the repository stores it as a favorite. At start, a
 * coroutine waits for the first non-null event, checks it once, then cancels itself, so later
 * setEvent calls do not trigger a recheck. Add and delete change the repository and then query it
 * again, so favoriteEventState always reflects what was stored. Before any event is set, both
 * actions do nothing.
 */
package com.bribelia.bribelia7.presentation.presentation.event

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribelia.bribelia7.presentation.repository.Repository
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class EventViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {
    var updateFavoriteEvent: Job? = null


    val mEvent = MutableStateFlow<FavoriteEvent?>(null)
    val event: StateFlow<FavoriteEvent?> = mEvent.asStateFlow()
    fun setEvent(event: FavoriteEvent?) {
        // A null argument is ignored, so once an event is set it can never be cleared.
        if (event != null) mEvent.value = event
    }

    var url: String = ""

    /**
     * Shows NotFavorite until the first repository check finishes.
     */
    private val _favoriteEventState = MutableStateFlow<FavoriteEventState>(FavoriteEventState.NotFavorite)
    val favoriteEventState = _favoriteEventState.asStateFlow()

    init {
        updateFavoriteEvent = viewModelScope.launch {
            event.collect {
                it?.let { event ->
                    checkIsFavorite(event.name)
                    // Stops this collecting job once the first event has been checked
                    updateFavoriteEvent?.cancel()
                }
            }
        }
    }

    private suspend fun checkIsFavorite(name: String) {
        if(repository.isFavorite(name)) {
            _favoriteEventState.value = FavoriteEventState.Favorite
        } else {
            _favoriteEventState.value = FavoriteEventState.NotFavorite
        }
    }

    fun addEventToFavourites() {
        event.value?.let {
            // Uses the event captured at call time, so the recheck targets that event's name even
            // if the event changes meanwhile.
            viewModelScope.launch {
                repository.addEventToFavourites(it)
                checkIsFavorite(it.name)
            }
        }
    }

    fun deleteFavourite() {
        event.value?.let {
            viewModelScope.launch {
                repository.deleteFavouriteByName(it.name)
                checkIsFavorite(it.name)
            }
        }
    }

    enum class FavoriteEventState {
        Favorite, NotFavorite
    }
}
