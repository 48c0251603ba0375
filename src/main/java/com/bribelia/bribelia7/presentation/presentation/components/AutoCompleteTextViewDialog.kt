/*
 * Shows a search field with a floating suggestion list beneath it, for any item type. Query text,
 * suggestions and every reaction to input belong to the caller: edits, Done, clear and item picks
 * are passed back through callbacks. The field and each suggestion row clear the view's focus
 * before calling the caller's handler.
 */
package com.bribelia.bribelia7.presentation.presentation.components

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.bribelia.bribelia7.components.QuerySearch

@Composable
fun <T> AutoCompleteTextViewDialog(
    modifier: Modifier,
    query: String,
    queryLabel: String,
    onQueryChanged: (String) -> Unit = {},
    predictions: List<T>,
    onDoneActionClick: () -> Unit = {},
    onClearClick: () -> Unit = {},
    onItemClick: (T) -> Unit = {},
    itemContent: @Composable (T) -> Unit = {},
) {
    // The hosting view is captured once so both the Done action and each row click can call
    // clearFocus on it.
    val view: View = LocalView.current
    // Remembered so the suggestion list keeps its scroll position across recompositions while the
    // query changes.
    val lazyListState = rememberLazyListState()
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // The Done callback is wrapped so focus is cleared before the caller's onDoneActionClick
        // runs.
        QuerySearch(
            query = query,
            label = queryLabel,
            onQueryChanged = onQueryChanged,
            onClearClick = { onClearClick() },
            onDoneActionClick = {
                view.clearFocus()
                onDoneActionClick()
            }
        )
        // Popup takes a pixel offset, so the dp offset is converted with the screen density; at
        // density 2.0, 64dp becomes 128px.
        val density = LocalDensity.current
        // Popup is placed 64dp below the search field
        val offset = DpOffset(0.dp, 64.dp)
        Popup(
            offset = with(density) { IntOffset(offset.x.roundToPx(), offset.y.roundToPx()) },
        ) {
            // The height cap is three text-field minimum heights (3 × 56dp = 168dp), so about five
            // 32dp rows show before the list scrolls.
            LazyColumn(
                modifier = modifier.heightIn(max = TextFieldDefaults.MinHeight * 3),
                state = lazyListState,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // With no predictions the popup is still composed but holds no rows.
                if (predictions.isNotEmpty()) {
                    items(predictions.size) {
                        val item = predictions[it]
                        // Each row has a fixed 290dp width and a white background; the caller's
                        // itemContent fills it.
                        Row(
                            modifier = Modifier
                                .padding(start = 15.dp)
                                .height(32.dp)
                                .width(290.dp)
                                .background(Color.White)
                                .clickable {
                                    // Focus is cleared before onItemClick, so the field is no
                                    // longer focused when the caller handles the chosen item.
                                    view.clearFocus()
                                    onItemClick(item)
                                },
                            verticalAlignment = Alignment.Top,
                            horizontalArrangement = Arrangement.Start,
                            content = { itemContent(item) }
                        )
                    }
                }
            }
        }
    }
}
