/*
 * Holds the state behind the app's main Compose screens: which drawer section is shown, the event
 * search, city and category choice, favourites and the feedback mail. On creation, an init
 * coroutine steps through InitState. It reads stored preferences, fetches locales and then
 * categories once the network flag is true, and finally fills the search parameters and opens the
 * news feed. The search parameters live in one StateFlow, and the city, category and date handlers
 * and newSearchEvent write updated copies into it. posts then restarts the repository's paging
 * stream for each new copy. Handlers index localeCompose and category with curCity and
 * curCategory, so those lists must be loaded first.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia

import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import com.bribelia.bribelia7.presentation.components.GMailSender
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.TopModuleViewModel
import com.bribelia.bribelia7.presentation.repository.Repository
import com.bribelia.bribelia7.presentation.repository.vo.BribeliaSearchParameters
import com.bribelia.bribelia7.presentation.repository.vo.Category
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import com.bribelia.bribelia7.presentation.repository.vo.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.GregorianCalendar
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Created by Hilt with the repository injected. All coroutines here run in viewModelScope, so
 * pending fetches, network waits and the mail send end when the view model is cleared.
 */
@HiltViewModel
class BribeliaViewModel @Inject constructor(private val repository: Repository):
    ViewModel() {

    // init

    enum class InitState {
        /**
         * Steps run in this order. Only NotLoaded, StoredDataLoaded, LocalesLoaded and
         * CategoriesLoaded start work in the init collector. The Loading values mark a step in
         * progress and fall to its else branch, so a step is not started again while it runs.
         */
        NotLoaded,
        StoredDataLoading,
        StoredDataLoaded,
        LocalesLoading,
        LocalesLoaded,
        CategoriesLoading,
        CategoriesLoaded,
        PostsLoading,
        InitEnd
    }

    /**
     * Position of the chosen city within localeCompose, not a locale id. It is read from
     * preferences during init and again after updateCurCity.
     */
    private var curCity = 0

    val topModuleViewModel = TopModuleViewModel()

    private var _initState = MutableStateFlow(InitState.NotLoaded)

    val initState: StateFlow<InitState> = _initState.asStateFlow()

    // начальное состояние

    private var _bribeliaState = MutableStateFlow(BribeliaState.About)

    /**
     * Init switches this to NewsFeed when it completes; the drawer handlers below set it directly
     * at any time.
     */
    val bribeliaState: StateFlow<BribeliaState> = _bribeliaState.asStateFlow()

    enum class BribeliaState{
        NewsFeed,
        About,
        Feedback,
        Favourites,
        DevRoom
    }

    var devRoomIsOpen = mutableStateOf(false)

    // обработчики нажатий на Drawer Items
    fun onCategoryDrawerItemClick() {
        _bribeliaState.value = BribeliaState.NewsFeed
        // scrollToItem suspends, so it runs in a coroutine; the feed reopens at its first item
        // each time the section is chosen.
        viewModelScope.launch {
            newsFeedListState.scrollToItem(0)
        }
    }
    fun onFavouritesDrawerItemClick() {
        _bribeliaState.value = BribeliaState.Favourites
    }
    fun onFeedbackDrawerItemClick() {
        _bribeliaState.value = BribeliaState.Feedback
    }
    fun onAboutDrawerItemClick() {
        _bribeliaState.value = BribeliaState.About
    }
    fun onDevDrawerItemClick () {
        _bribeliaState.value = BribeliaState.DevRoom
    }

    // переменные и функции для работы с Избранными

    val favoriteEventsFlow: StateFlow<List<FavoriteEvent>> =
        repository.getFavoriteEvents
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = listOf()
            )

    /**
     * The caller gets no result. The list shown comes from favoriteEventsFlow, which starts as an
     * empty list and keeps its upstream for five seconds after the last collector leaves.
     */
    fun deleteFavourite(name: String){
        viewModelScope.launch {
            repository.deleteFavouriteByName(name)
        }
    }

    // переменные и функции для подключения к письму обратной связи

    enum class FeedbackState {
        /**
         * Sending lasts from the start of sendMailMessage until the mail goes out, including any
         * wait for network. Sent stays until the next send.
         */
        Default,
        Sending,
        Sent
    }

    enum class FeedbackAction {
        /**
         * Outcome for the UI to react to: a repeated tap while sending, no network during the
         * send, or success.
         */
        No,
        TwiceSending,
        NoInternet,
        Sent
    }

    private var _feedbackState = MutableStateFlow(FeedbackState.Default)

    val feedbackState: StateFlow<FeedbackState> = _feedbackState.asStateFlow()

    private var _feedbackAction = MutableStateFlow(FeedbackAction.No)

    val feedbackAction: StateFlow<FeedbackAction> = _feedbackAction.asStateFlow()

    /**
     * Public and writable. Whatever sets it drives every network wait here, since the init fetches
     * and the mail send only act while it is true.
     */
    val mIsNetworkAvailable = MutableStateFlow(false)

    private val isNetworkAvailable = mIsNetworkAvailable.asStateFlow()

    /**
     * Holds the current locale or category wait so that the wait can cancel itself after a
     * successful fetch.
     */
    private var networkStateJob: Job? = null

    private var feedbackJob: Job? = null

    /**
     * Loaded from stored preferences in init and passed to both fetches and into the search
     * parameters.
     */
    private var APIkey = ""

    // categories

    var curCategory = mutableStateOf(0)

    var category = mutableStateOf<List<Category>>(listOf())

    /**
     * Lookup from category id to name, rebuilt from the fetched categories.
     */
    var categoryMap = mapOf<Int, String>()

    // event date

    private val mTimeStart = GregorianCalendar(TimeZone.getTimeZone("Europe/Moscow"))

    private val mTimeEnd = GregorianCalendar(TimeZone.getTimeZone("Europe/Moscow"))

    /**
     * Truncated once, in init, to midnight of the current day in the Moscow zone.
     */
    var mToday = GregorianCalendar(TimeZone.getTimeZone("Europe/Moscow"))

    // event

    private val _searchParametersState = MutableStateFlow(
        BribeliaSearchParameters(
            "",
            -2,
            -2,
            0,
            0,
            "",
            "",
            ""
        )
    )

    /**
     * Starts with empty strings, -2 ids and zero times. Init writes the key, ids, times and locale
     * url into it at CategoriesLoaded.
     */
    private val searchParametersState: StateFlow<BribeliaSearchParameters> = _searchParametersState.asStateFlow()

    /**
     * flatMapLatest cancels the stream for old parameters whenever a new value arrives, so only
     * the newest search pages. cachedIn keeps loaded pages in viewModelScope for later collectors.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val posts = searchParametersState
        .flatMapLatest{ params ->
            repository
                .getEventsResultStream(params)
        }
        .cachedIn(viewModelScope)

    /**
     * Kept here so the view model can scroll the feed list.
     */
    val newsFeedListState = LazyListState()

    val localeCompose = mutableStateOf(listOf<Locale>())

    val city = mutableStateOf("")

    val queryCity = mutableStateOf("")

    val cityPredictions = mutableStateOf<List<Locale>>(arrayListOf())

    val queryEvent = mutableStateOf("")

    val radioButtons = listOf("В названии", "В описании")

    val selectedButton = mutableStateOf(radioButtons.first())

    val searchIconHighlighted = mutableStateOf(false)

    val searchMode = mutableStateOf(false)

    init {

        // текущее время по Москве, при первичной инициализации

        mToday.apply {

            set(GregorianCalendar.HOUR_OF_DAY, getActualMinimum(GregorianCalendar.HOUR_OF_DAY))

            set(GregorianCalendar.MINUTE, getActualMinimum(GregorianCalendar.MINUTE))

            set(GregorianCalendar.SECOND, getActualMinimum(GregorianCalendar.SECOND))

            set(GregorianCalendar.MILLISECOND, getActualMinimum(GregorianCalendar.MILLISECOND))

        }

        mTimeStart.apply {

            timeInMillis = 0

        }

        mTimeEnd.apply {

            timeInMillis = 0

        }

        // The collector sees values set inside its own handlers. A StateFlow keeps only the latest
        // value, so a step set and passed within one handler may never be seen; this is harmless
        // because the Loading values do nothing.
        viewModelScope.launch {

            initState.collect{ state ->

                when(state){

                    // стартовый параметр поиска

                    InitState.NotLoaded -> {

                        // Set before the suspending read so the collector has already left
                        // NotLoaded while the read runs.
                        _initState.value = InitState.StoredDataLoading

                        repository.userPreferences().apply {

                            Log.d("userPreferences",curCity.toString())

                            // Inside apply, bare names resolve to the stored preferences first.
                            // The this@BribeliaViewModel prefix is what writes them into the view
                            // model.
                            this@BribeliaViewModel.APIkey = APIkey

                            this@BribeliaViewModel.curCity = curCity

                            // если загрузили данные из хранилища в переменные, то инициализация продолжается

                            _initState.value = InitState.StoredDataLoaded

                        }
                    }

                    InitState.StoredDataLoaded -> {

                        _initState.value = InitState.LocalesLoading

                        // The wait runs in a child coroutine so the outer collector keeps going. A
                        // failed response is retried only when the flag emits true again, which a
                        // StateFlow does only after it has turned false.
                        networkStateJob = launch {

                        isNetworkAvailable.collect { isNetworkAvailable ->

                            if (isNetworkAvailable) {

                                val response = repository.fetchLocales(APIkey)

                                if (response.isSuccessful && response.body!=null) {

                                    localeCompose.value = response.body

                                    // The stored index picks from the fetched list, e.g. curCity 2
                                    // gives the third locale's city.
                                    city.value = localeCompose.value[curCity].city

                                    // Cancels this same collector once the locales are in.
                                    networkStateJob?.cancel()

                                    _initState.value = InitState.LocalesLoaded

                                } }}}
                    }

                    InitState.LocalesLoaded -> {

                        _initState.value = InitState.CategoriesLoading

                        networkStateJob = launch {

                            isNetworkAvailable.collect { isNetworkAvailable ->

                                if (isNetworkAvailable) {

                                    val response = repository.fetchCategories(APIkey)

                                    if (response.isSuccessful && response.body!=null) {

                                        category.value = response.body

                                        // curCategory is 0 at this point, so the first fetched
                                        // category's name is shown.
                                        categoryNames.value = category.value[curCategory.value].name

                                        // For example, categories with ids 5 and 7 give a map from
                                        // 5 and 7 to their names.
                                        categoryMap = category.value.associate { categoryServer ->

                                            categoryServer.id to categoryServer.name

                                        }

                                        networkStateJob?.cancel()

                                        _initState.value = InitState.CategoriesLoaded

                                    } }}}
                    }

                    // подготовка к вызову первой страницы запроса
                    InitState.CategoriesLoaded -> {

                        _initState.value = InitState.PostsLoading

                        // Times go in as seconds. Both are 0 here because init zeroed the
                        // calendars.
                        _searchParametersState.update { searchParameters ->
                            searchParameters.copy(APIkey = APIkey,
                                locId = localeCompose.value[curCity].id,
                                catId = category.value[curCategory.value].id,
                                timeStart = mTimeStart.timeInMillis/1000,
                                timeEnd = mTimeEnd.timeInMillis/1000,
                                locUrl = localeCompose.value[curCity].url)
                        }

                        // The feed is shown only after the parameters are filled, so the first
                        // page request uses the loaded key and ids.
                        _bribeliaState.value = BribeliaState.NewsFeed

                        _initState.value = InitState.InitEnd

                    }

                    else -> Unit
                }
            }
        }
    }

    fun onQueryCityClear() {
        onQueryCityChanged("")
    }

    fun onQueryCityChanged(query: String) {
        queryCity.value = query
        newSearchCity(query)
    }

    // города, название которых начинается с введённой строки
    private fun newSearchCity(query: String) {

            // Case-insensitive prefix match: the query "ka" keeps "Kazan" but drops "Oka". An
            // empty query keeps every city, since indexOf of "" is 0.
            cityPredictions.value = localeCompose.value.filter { locale ->
                val index = locale.city.lowercase().indexOf(query.lowercase())
                index==0
            }

    }

    fun onQueryEventClear() {
        onQueryEventChanged("")
    }

    fun onQueryEventChanged(query: String) {
        queryEvent.value = query
    }

    fun newSearchEvent() {

        // The first radio option sends all = "0"; any other selection sends "1".
        val all = if (selectedButton.value=="В названии") "0" else "1"

        // Only the text and this flag change; location, category and dates stay, and posts
        // restarts paging with the new copy.
        _searchParametersState.update { searchParameters ->
            searchParameters.copy(search = queryEvent.value,
                all = all)
        }
    }

    // diapason of days

    val date = mutableStateOf("")

    val categoryNames = mutableStateOf("")

    fun onCurCategoryChanged(curCategory: Int) {

        this.curCategory.value = curCategory
        // An index past the loaded list only records curCategory; the shown name and catId keep
        // their previous values.
        if (curCategory<category.value.size) {
            categoryNames.value = category.value[curCategory].name
            _searchParametersState.update { searchParameters ->
                searchParameters.copy(
                    catId = category.value[curCategory].id
                )
            }
        }

        // Changing category also empties the typed query and leaves search mode.
        onQueryEventClear()

        searchIconHighlighted.value = false
        searchMode.value = false

    }

    /**
     * The start is the given instant, and the end moves to the last millisecond of that day in the
     * Moscow zone. For example, 10:00 gives an end of 23:59:59.999 the same day, and both are
     * stored as seconds (millis divided by 1000). A time of 0 leaves both at 0.
     */
    fun setCurTime(time: Long) {

        mTimeStart.apply {
            timeInMillis  = time
        }

        mTimeEnd.apply {
            timeInMillis = time
            if (timeInMillis!=0L) {
                set(GregorianCalendar.HOUR_OF_DAY, getActualMaximum(GregorianCalendar.HOUR_OF_DAY))
                set(GregorianCalendar.MINUTE, getActualMaximum(GregorianCalendar.MINUTE))
                set(GregorianCalendar.SECOND, getActualMaximum(GregorianCalendar.SECOND))
                set(GregorianCalendar.MILLISECOND, getActualMaximum(GregorianCalendar.MILLISECOND))
            }
        }

        _searchParametersState.update { searchParameters ->
            searchParameters.copy(timeStart = mTimeStart.timeInMillis/1000,
                timeEnd = mTimeEnd.timeInMillis/1000)
        }

    }

    /**
     * Stores the choice, then rereads preferences and uses the stored index, so the city and
     * search follow what was persisted. localeCompose must already contain that index.
     */
    fun updateCurCity(cityId:Int) = viewModelScope.launch {

        repository.updateCurCity(cityId)

        val userPreferences = repository.userPreferences()

        curCity = userPreferences.curCity

        city.value = localeCompose.value[curCity].city

        _searchParametersState.update { searchParameters ->
            searchParameters.copy(locId = localeCompose.value[curCity].id,
                locUrl = localeCompose.value[curCity].url)
        }

    }

    fun sendMailMessage (title: String, text: String) = viewModelScope.launch {

        // A tap while Sending only reports TwiceSending. Sending lasts through any wait for
        // network, so taps during that wait land here too.
        if (feedbackState.value == FeedbackState.Sending) {

            _feedbackAction.value = FeedbackAction.TwiceSending

        } else {

            _feedbackState.value = FeedbackState.Sending

            // A new send starts from No, so that its Sent shows again after an earlier one.
            _feedbackAction.value = FeedbackAction.No

            feedbackJob = launch {

                // Each false value reports NoInternet and keeps waiting; the first true value
                // sends once.
                isNetworkAvailable.collect { isNetworkAvailable ->

                    if (!isNetworkAvailable) {

                        _feedbackAction.value = FeedbackAction.NoInternet

                    } else {

                        val sender = GMailSender("sender@mail.example", "PASSWORD_PLACEHOLDER")

                        sender.sendMail(
                            title,
                            text,
                            "sender@mail.example",
                            "inbox@mail.example"
                        )

                        // Sent takes feedbackState out of Sending, so the next call starts a new
                        // send.
                        _feedbackState.value = FeedbackState.Sent

                        _feedbackAction.value = FeedbackAction.Sent

                        // письмо отправлено, дальше следить за сетью не нужно
                        feedbackJob?.cancel()
                    }
                }

            }

        }
    }
}
