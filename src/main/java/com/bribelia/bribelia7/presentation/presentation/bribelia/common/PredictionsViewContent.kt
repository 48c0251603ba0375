/*
 * Invoked with a LazyListScope, it adds one list item per prediction, wraps each in a Row, sends
 * clicks on that row to onItemClick, and draws the row's body with itemContent. Predictions are
 * untyped, so both callbacks take Any? and must cast for themselves.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Fills the predictions list with one clickable row per prediction. */
internal class PredictionsViewContent(
    private val predictions: List<*>,
    private val onItemClick: (Any?) -> Unit,
    private val itemContent: @Composable (Any?) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // An empty list adds no items, and the scope is left unchanged.
        if (predictions.isNotEmpty()) {
            lazyListScope.items(predictions) { prediction ->
                Row(Modifier.clickable { onItemClick(prediction) }, Arrangement.Start, Alignment.Top) {
                    itemContent(prediction)
                }
            }
        }
    }
}
