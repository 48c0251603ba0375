/*
 * Drives the splash startup as a state machine held in a StateFlow. The init block collects that
 * state and runs one stage per value. NotLoaded reads stored preferences and, if no API key is
 * stored, fetches one. APIKeyLoaded asks the server for its version once the network is up, then
 * checkVersion picks AllLoaded or an update dialog. The network flow gates both stages, and the
 * dismiss callback resets the stored counter that delays the flexible dialog.
 */
package com.bribelia.bribelia7.presentation.presentation.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bribelia.bribelia7.presentation.repository.Repository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Local version compared against the server's; checkVersion reads only its major and minor parts,
 * and each must parse as an integer.
 */
private const val APIversion = "2.1.3"

@HiltViewModel
class SplashViewModel @Inject constructor(
    private val repository: Repository
) : ViewModel() {
    enum class InitState{
        NotLoaded,
        APIKeyLoaded,
        AllLoaded,
        ImmediateDialog,
        FlexibleDialog,
    }
    private val _initState = MutableStateFlow(InitState.NotLoaded)
    val initState = _initState.asStateFlow()

    private var networkStateJob: Job? = null

    /**
     * Never set in this class; both loading stages wait until it becomes true before calling the
     * repository.
     */
    val mIsNetworkAvailable = MutableStateFlow(false)

    private val isNetworkAvailable = mIsNetworkAvailable.asStateFlow()

    var city: Int = 0
    private var APIkey: String = ""
    var updateImpressionCounter: Int = 0

    init {
        viewModelScope.launch {
            // A StateFlow delivers only changed values, so each stage's branch runs once per
            // transition.
            initState.collect{ initState ->
                when (initState) {
                    InitState.NotLoaded -> {
                        // load initial data
                        val preferences = repository.userPreferences()
                        city = preferences.curCity
                        APIkey = preferences.APIkey
                        updateImpressionCounter = preferences.updateImpressionCounter

                        // update APIkey, then update APIversion
                        if (preferences.APIkey != "") {
                            _initState.emit(InitState.APIKeyLoaded)
                        } else {
                            // A false value does nothing, and an empty key leaves the collector
                            // waiting for the next true value.
                            networkStateJob = launch {
                                isNetworkAvailable.collect { connected ->
                                    if (connected) {
                                        APIkey = repository.updateAPIkey()
                                        if (APIkey.isNotEmpty()) {
                                            // Stops the collector so later connectivity changes do
                                            // not fetch the key again.
                                            networkStateJob?.cancel()
                                            _initState.emit(InitState.APIKeyLoaded)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    InitState.APIKeyLoaded -> {
                        // An empty server version keeps this collector alive, so the request is
                        // retried on the next true connectivity value.
                        networkStateJob = launch {
                            isNetworkAvailable.collect { connected ->
                                if (connected) {
                                    val serverVersion = repository.updateCurVersion(APIkey)
                                    if (serverVersion.isNotEmpty()) {
                                        if (serverVersion != APIversion) {
                                            checkVersion(serverVersion)
                                        } else {
                                            _initState.value = InitState.AllLoaded
                                        }
                                        networkStateJob?.cancel()
                                    }
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    private fun checkVersion(appVersion: String) {
        // Example: server "3.0.0" against "2.1.3" gives 2 < 3, which shows the immediate dialog; a
        // lower server major skips both branches and reaches AllLoaded.
        val lastVersion = appVersion.substringBefore('.').toInt()
        val currentVersion = APIversion.substringBefore('.').toInt()

        if (currentVersion < lastVersion) {
            _initState.value = InitState.ImmediateDialog
            return
        } else if (currentVersion == lastVersion) {
            // Reached when the major parts are equal. Example: server "2.4.0" against "2.1.3"
            // gives 4 > 1, a flexible update.
            val lastVersionPlus = appVersion.substringAfter('.').substringBefore('.').toInt()
            val currentVersionPlus = APIversion.substringAfter('.').substringBefore('.').toInt()

            if (currentVersionPlus < lastVersionPlus) {
                // check impressionCounter
                if (updateImpressionCounter != 0) {
                    updateImpressionCounter -= 1
                    viewModelScope.launch {
                        repository.updateUpdateImpressionCounter(updateImpressionCounter)
                    }
                }else{
                    _initState.value = InitState.FlexibleDialog
                    return
                }
            }
        }
        _initState.value = InitState.AllLoaded
    }

    /**
     * Storing 2 only changes the persisted counter, so it takes effect the next time NotLoaded
     * reads the preferences.
     */
    fun onDismissFlexibleDialog(){
        viewModelScope.launch {
            repository.updateUpdateImpressionCounter(2)
        }
    }
}
