/*
 * Draws the news feed's top bar, which switches among three modes driven by the SearchState flow
 * exposed by TopModuleViewModel. NewsFeedTopModule collects that flow and hands the resulting
 * State to TopCategoryModule, which shows one of three things: the default bar with city, logo,
 * date and search controls, a query input, or a view of the submitted query. Query text, the radio
 * choice, the city and the date are held in BribeliaViewModel, and this code only reads them and
 * forwards user events back. Every mode change goes through changeViewState, and the recomposition
 * that follows shows the new layout.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.presentation.bribelia.BribeliaViewModel
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.InputSearchView
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.SearchBackButton
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.SearchState
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.SearchStateView
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.ShowAlertDialogCity
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.ShowDatePicker
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.TopModuleViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewsFeedTopModule(
    onMenuClick: () -> Unit = {},
    viewModel: BribeliaViewModel,
    topModuleViewModel: TopModuleViewModel
) {
    // collectAsState recomposes this function on each emission, and the same State object is
    // passed down so every child reads one current mode.
    val viewState = topModuleViewModel.viewState.collectAsState()

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The menu icon appears only in Default mode, leaving the navigation slot empty otherwise,
        // while the actions slot always holds the mode-specific content.
        TopAppBar(
            title = {},
            navigationIcon = {
                if (viewState.value == SearchState.Default)
                    IconButton(onClick = onMenuClick, content = {
                        Icon(Icons.Default.Menu, contentDescription = "Меню")
                    })
            },
            actions = {
                TopCategoryModule(viewModel, topModuleViewModel, viewState)
            })

        // The filter radio row appears only while typing a query, not while viewing results; the
        // choice itself lives in viewModel.selectedButton, so it persists across mode switches.
        if (viewState.value == SearchState.InputSearch) {
            Row(
                Modifier.padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                viewModel.radioButtons.forEach { text ->
                    val selected =
                        (text == viewModel.selectedButton.value)

                    // Making the whole row selectable lets the label be tapped too, and weight(1f)
                    // gives each option an equal share of the width.
                    Row(
                        Modifier
                            .selectable(
                                selected = selected,
                                role = Role.RadioButton,
                                onClick = { viewModel.selectedButton.value = text }
                            )
                            .weight(1f)
                            .padding(start = 16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The onClick is null so that only the enclosing selectable row handles
                        // taps, which gives a single click and accessibility target per option.
                        RadioButton(
                            selected = selected,
                            onClick = null
                        )
                        Text(text = text)

                    }
                }
            }
        }
    }
}

/**
 * Chooses the bar content from the current mode; an unrecognised mode is impossible because the
 * when covers each SearchState value used here.
 */
@Composable
fun TopCategoryModule(
    viewModel: BribeliaViewModel,
    topModuleViewModel: TopModuleViewModel,
    viewState: State<SearchState>
) {
    val context = LocalContext.current
    when (viewState.value) {
        SearchState.Default -> DefaultViewState(viewModel, topModuleViewModel)
        SearchState.InputSearch ->
            InputSearchView(
                viewModel.queryEvent.value,
                { viewModel.onQueryEventChanged(it) },
                { viewModel.onQueryEventClear() },
                { viewModel.newSearchEvent() },
                {
                    // The fifth callback decides what a submitted query does: an empty query
                    // reruns the search and returns to Default; a query of 1 to 3 characters, such
                    // as "abc", only shows a toast and stays in InputSearch; a query of 4 or more
                    // characters, such as "abcd", runs the search and switches to
                    // ViewSearchResult.
                    if (viewModel.queryEvent.value.isEmpty()) {
                        viewModel.newSearchEvent()
                        topModuleViewModel.changeViewState(SearchState.Default)
                    } else {
                        if (viewModel.queryEvent.value.isNotEmpty() && viewModel.queryEvent.value.length < 4) {
                            Toast.makeText(
                                context,
                                "Нужно ввести не менее 4-ёх символов",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            viewModel.newSearchEvent()
                            topModuleViewModel.changeViewState(SearchState.ViewSearchResult)
                        }
                    }
                },
                {
                    // The back button slot receives callbacks that clear the query and rerun the
                    // search, so leaving search drops the typed text.
                    SearchBackButton(topModuleViewModel, { viewModel.onQueryEventClear() },
                        {                            viewModel.newSearchEvent() })
                },
            )
        SearchState.ViewSearchResult -> {
            // Tapping the shown query returns to InputSearch with the same query text still in
            // queryEvent, so it can be edited rather than retyped.
            SearchStateView(
                viewModel.queryEvent.value,
                { topModuleViewModel.changeViewState(SearchState.InputSearch) },
                {
                    SearchBackButton(topModuleViewModel, { viewModel.onQueryEventClear() },
                        {                            viewModel.newSearchEvent() })
                })
        }
    }
}

@Composable
fun DefaultViewState(viewModel: BribeliaViewModel, topModuleViewModel: TopModuleViewModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 50dp gap precedes the controls, outside the weighted spacing below.
        Spacer(Modifier.width(50.dp))
        // The dialog flag is remembered locally, so it survives recomposition but resets once this
        // composable leaves composition on switching to search.
        val isCityDialogOpen = remember { mutableStateOf(false) }
        ShowAlertDialogCity(
            isCityDialogOpen,
            viewModel.queryCity.value,
            viewModel.cityPredictions.value,
            viewModel.localeCompose,
            viewModel.queryCity,
            { viewModel.onQueryCityChanged(it) },
            { viewModel.onQueryCityClear() },
            { viewModel.updateCurCity(it) }
        )
        // The spacers weigh 1, 2, 2 and 1, so the free width is split into six parts: one part
        // each at the outer gaps and two parts on each side of the logo.
        Spacer(Modifier.weight(1f))
        // Keying remember on isCityDialogOpen keeps the same click lambda across recompositions
        // while that flag object stays the same.
        IconButton(
            onClick = remember(isCityDialogOpen) {
                { isCityDialogOpen.value = true }
            },
            content = {
                Image(
                    painter = painterResource(R.drawable.ic_precision),
                    contentDescription = "Location",
                    modifier = Modifier
                        .width(30.dp)
                        .height(30.dp)
                        .weight(1f)
                )
            },
        )
        Spacer(Modifier.weight(2f))
        Image(
            painter = painterResource(R.drawable.ic_logo_bribelia7_avatar_min),
            contentDescription = "Logo",
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .width(100.dp),
        )
        Spacer(Modifier.weight(2f))
        // The picker gets the date state, a setter that routes through setCurTime, and the value
        // read from viewModel.mToday.time.time.
        ShowDatePicker(
            viewModel.date,
            { viewModel.setCurTime(it) },
            viewModel.mToday.time.time
        )
        Spacer(Modifier.weight(1f))
        // Entering InputSearch removes this whole row from composition, and with it the remembered
        // dialog flag.
        IconButton(
            onClick = { topModuleViewModel.changeViewState(SearchState.InputSearch) },
            content = {
                Icon(Icons.Default.Search, contentDescription = "Поиск")
            }
        )
    }
}
