/*
 * Provides Compose building blocks for a search-with-suggestions UI: a popup list of predictions,
 * a search field wrapper, and a full-screen city search dialog. PredictionsView draws a
 * scrollable, height-capped popup below its anchor, and each row reports its item through
 * onItemClick. AutoCompleteTextViewDialog forwards query edits and clear events to QuerySearch
 * unchanged, but releases view focus before reporting the done action. ShowSearchDialogCity reads
 * and writes a caller-owned MutableState, so the caller opens the dialog and the dialog closes
 * itself.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import com.bribelia.bribelia7.components.QuerySearch

/**
 * Generic over the item type, so callers pass any list and decide how each row renders; by default
 * a row shows the item's toString().
 */
@Composable
fun <T> PredictionsView(
    modifier: Modifier,
    predictions: List<T>,
    onItemClick: (sug: T) -> Unit = {},
    itemContent: @Composable (sug: T) -> Unit = { Text(it.toString()) },
) {
    val stateVertical = rememberLazyListState()
    val density = LocalDensity.current
    // The offset is given in dp but Popup takes pixels, so it is converted with the current
    // density; at density 2.0 this becomes IntOffset(0, 128).
    val offset = DpOffset(0.dp, 64.dp)
    Popup(
        offset = IntOffset(
            density.run { offset.x.roundToPx() },
            density.run { offset.y.roundToPx() }
        ),
    ) {
        LazyColumn(
            modifier = modifier
                .heightIn(max = TextFieldDefaults.MinHeight * 3),
            state = stateVertical,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = {
                items(predictions) { prediction ->
                    Box(
                        modifier = Modifier
                            .clickable { onItemClick(prediction) }
                    ) {
                        // The Box wrapper makes the whole custom row area respond to the click,
                        // whatever itemContent draws.
                        itemContent(prediction)
                    }
                }
            }
        )
    }
}

@Composable
fun <T> AutoCompleteTextViewDialog(
    query: String,
    queryLabel: String,
    onQueryChanged: (query: String) -> Unit = {},
    onDoneActionClick: () -> Unit = {},
    onClearClick: () -> Unit = {},
) {
    val view = LocalView.current
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
            // On done, focus is cleared from the hosting view before the caller's callback runs.
            QuerySearch(
                query = query,
                label = queryLabel,
                onDoneActionClick = {
                    view.clearFocus()
                    onDoneActionClick()
                },
                onClearClick = { onClearClick() },
                onQueryChanged = onQueryChanged
            )

    }
}

@Composable
fun ShowSearchDialogCity(isDialogOpen: MutableState<Boolean>) {
    // The dialog is composed only while the shared flag is true, so setting it false from any path
    // removes it.
    if (isDialogOpen.value) {
        // Turning off the platform default width lets the dialog content span the full screen.
        Dialog(
            onDismissRequest = {
                isDialogOpen.value = false
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Filling the dialog and making it clickable means a tap anywhere on this column
            // closes the dialog.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        onClick = {
                            isDialogOpen.value = false
                        }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            )
            {
                // A 56dp white rounded strip sits at the top of the dialog.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(56.dp),
                    shape = RoundedCornerShape(5.dp),
                    color = Color.White,
                    content = {
                        Box(
                            modifier = Modifier
                                .padding(top = 46.dp, start = 17.dp, end = 17.dp)
                        ) {
                        }
                    }
                )
            }
        }
    }
}
