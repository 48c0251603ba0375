/*
 * Compose search bar pieces: an editable search row, a collapsed row that shows the current query,
 * and a back button that resets the search. The query text is owned by the caller: it comes in as
 * queryEvent, and every edit, clear or submit goes back out through a callback. InputSearchView
 * puts a back-button slot, BribeliaSearchText and a submit button in one 56dp row. SearchStateView
 * shows the query read-only and sends taps to onSettingsClick. SearchBackButton clears the query,
 * calls newSearchEvent, then switches TopModuleViewModel to SearchState.Default.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_background

@Composable
fun InputSearchView(
    queryEvent: String,
    onQueryEventChanged: (String) -> Unit = {},
    onQueryEventClear: () -> Unit = {},
    newSearchEvent: () -> Unit = {},
    onSearchClick: () -> Unit = {},
    SearchBackButton: @Composable () -> Unit = {},
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(56.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Draws whatever composable the caller passes in this slot; the default draws nothing,
            // so the text field then starts at the row's left edge.
            SearchBackButton()
            // weight(1f) gives the text field all the row width left after the back slot and the
            // submit button; weight is only available here because this is inside RowScope.
            BribeliaSearchText(
                modifier = Modifier.weight(1f),
                queryEvent = queryEvent,
                onQueryEventChanged = onQueryEventChanged,
                onQueryEventClear = onQueryEventClear,
                newSearchEvent = newSearchEvent,
                onSearchClick = onSearchClick,
            )
            // The button and the keyboard Done action both call onSearchClick, so tapping the
            // button and submitting from the keyboard behave the same.
            Button(
                onClick = onSearchClick,modifier = Modifier.padding(end = 16.dp),
                content = { Text("Найти") },
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BribeliaSearchText(
    modifier: Modifier,
    queryEvent: String,
    onQueryEventChanged: (String) -> Unit = {},
    onQueryEventClear: () -> Unit = {},
    newSearchEvent: () -> Unit = {},
    onSearchClick: () -> Unit = {},
) {
    // The field only ever displays queryEvent, and each keystroke goes to onQueryEventChanged; if
    // the caller does not feed the new text back in, typing has no visible effect.
    TextField(
        modifier = modifier.background(
                Color.White,
                shape = RoundedCornerShape(40)
            ),
        trailingIcon = {
            IconButton(
                onClick = { onQueryEventClear(); newSearchEvent() }
            ) {
                // The clear icon is always shown, even when the query is empty; tapping it runs
                // onQueryEventClear and then newSearchEvent, in that order, without changing the
                // view state.
                Icon(Icons.Default.Clear,
                    contentDescription = "Clear")
            }
        },
        placeholder = {
            Text(
                "Поиск событий",
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
        },

        value = queryEvent,
        onValueChange = onQueryEventChanged,
        singleLine = true,
        textStyle = MaterialTheme.typography.bodyLarge,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = {
                onSearchClick()
            }
        ),
        colors = TextFieldDefaults.textFieldColors(
            containerColor = md_theme_light_background,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            focusedLabelColor = Color.Black,
        )
    )
}

@Composable
fun SearchStateView(
    queryEvent: String,
    onSettingsClick: () -> Unit = {},
    SearchBackButton: @Composable () -> Unit = {},
) {
    // SpaceAround places the back button and the query row apart, with equal space around each.
    Row(
        Modifier
            .height(56.dp),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        //Back button
        SearchBackButton()

        //Search event query
        Row(
            modifier = Modifier.clickable { onSettingsClick() },
            verticalAlignment = Alignment.Top
        ) {
            // A long query is cut to one line with an ellipsis; the whole inner row, settings icon
            // included, is the tap target for onSettingsClick.
            Text(
                text = queryEvent,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp)
            )
            Icon(Icons.Default.Tune,
                contentDescription = "Settings",
                modifier = Modifier.padding(horizontal = 16.dp))
        }
    }
}

@Composable
fun SearchBackButton(
    topModuleViewModel: TopModuleViewModel,
    onQueryEventClear: () -> Unit = {},
    newSearchEvent: () -> Unit = {},
) {
    // Order matters here: the query is cleared, newSearchEvent runs, and only then does the view
    // model return to SearchState.Default. Both callbacks default to no-ops, so if they are
    // omitted only the state change happens.
    IconButton(onClick = {
        //set viewmodel state to "default"

        onQueryEventClear()
        newSearchEvent()
        topModuleViewModel.changeViewState(SearchState.Default)

    }) {
        Icon(
            Icons.Filled.ArrowBack,
            contentDescription = "Back")
    }
}
