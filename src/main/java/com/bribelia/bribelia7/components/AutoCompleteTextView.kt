/*
 * Builds a search box with a scrolling list of suggestions beneath it in Jetpack Compose.
 * AutoCompleteTextView puts QuerySearch as the first item of a LazyColumn and renders each
 * prediction as a clickable row after it. The query text, the predictions and every reaction
 * belong to the caller: edits arrive through onQueryChanged, and the field only changes once the
 * caller passes the new text back as query. Choosing a row or pressing Done first clears focus on
 * the hosting view, then calls the caller's callback.
 */
package com.bribelia.bribelia7.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

/**
 * Stateless single-line field: it always displays the query it is given, so typing shows nothing
 * unless the caller feeds each onQueryChanged value back in.
 */
@Composable
fun QuerySearch(
    modifier: Modifier = Modifier,
    query: String,
    label: String,
    onDoneActionClick: () -> Unit = {},
    onClearClick: () -> Unit = {},
    onQueryChanged: (String) -> Unit,
    leadingIcon: @Composable (() -> Unit)? = null,
) {

    // Clear button visibility follows focus alone, not content: a focused empty field still shows
    // it, and an unfocused field holding text hides it.
    var showClearButton by remember { mutableStateOf(false) }
    TextField(
        value = query,
        onValueChange = onQueryChanged,
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { focusState -> showClearButton = (focusState.isFocused) }
            .background(Color.White, RoundedCornerShape(40)),
        textStyle = MaterialTheme.typography.subtitle1,
        label = { Text(label) },
        leadingIcon = leadingIcon,
        trailingIcon = {
            if (showClearButton) {
                // The button only reports the tap; emptying the text is up to the caller through
                // query.
                IconButton(
                    onClick = { onClearClick() }
                ) {
                    Icon(Icons.Default.Clear, contentDescription = "clear")
                }
            }
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Done
        ),
        keyboardActions = KeyboardActions(
            onDone = { onDoneActionClick() }
        ),
        singleLine = true,
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color.Transparent,
            cursorColor = md_theme_light_primary,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            focusedLabelColor = Color.Black
        )
    )
}

/**
 * Generic over T, so rows are drawn only by itemContent; with its default the rows are empty but
 * still padded and clickable.
 */
@Composable
fun <T> AutoCompleteTextView(
    modifier: Modifier,
    query: String,
    queryLabel: String,
    onQueryChanged: (String) -> Unit = {},
    predictions: List<T>,
    onDoneActionClick: () -> Unit = {},
    onClearClick: () -> Unit = {},
    onItemClick: (T) -> Unit = {},
    itemContent: @Composable (T) -> Unit = {}
) {
    // The hosting view is captured here so the click and Done callbacks can drop focus from the
    // field.
    val view = LocalView.current
    val state = rememberLazyListState()

    // Height is capped at six minimum field heights, for example 6 × 56dp = 336dp, after which the
    // content scrolls; the search field is an item rather than a fixed header, so it scrolls away
    // with the rows.
    LazyColumn(
        modifier = modifier
            .heightIn(max = TextFieldDefaults.MinHeight * 6),
        state = state,
    ) {
        item {
            QuerySearch(
                query = query,
                label = queryLabel,
                onDoneActionClick = {
                    view.clearFocus()
                    onDoneActionClick()
                },
                onClearClick = { onClearClick() },
                onQueryChanged = onQueryChanged,
                leadingIcon = {
                    Icon(
                        Icons.Default.Search,
                        contentDescription = "search"
                    )
                }
            )
        }

        // With no predictions only the search field is laid out.
        if (predictions.isNotEmpty()) {
            items(predictions) { item ->
                Row(
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                        .clickable {
                            // Dropping focus before calling back makes QuerySearch's focus
                            // listener hide the clear button.
                            view.clearFocus()
                            onItemClick(item)
                        },
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    itemContent(item)
                }
            }
        }
    }
}
