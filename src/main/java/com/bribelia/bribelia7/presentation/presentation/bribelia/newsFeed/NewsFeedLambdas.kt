/*
 * Holds composable lambdas for the slots of a lazy news feed list: a renderer for each item, a
 * loading spinner that fills the list, a label for a retry button and empty-state content. As
 * top-level vals, each is one shared instance.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent

/**
 * A null item draws nothing at all instead of an empty row.
 */
internal val newsFeedItemContent: @Composable (LazyItemScope.(FavoriteEvent?) -> Unit) = { item: FavoriteEvent? ->
    if (item != null) BribeliaListItem(eventItem = item)
}

/**
 * fillParentMaxSize comes from LazyItemScope, so the column fills the lazy list's viewport and the
 * spinner sits at its center rather than at the top.
 */
internal val newsFeedLoadingContent: @Composable (LazyItemScope.() -> Unit) = {
    Column(
        modifier = Modifier
            .fillParentMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // fillMaxWidth followed by wrapContentWidth keeps the indicator at its own size, centered
        // within the padded full-width area.
        CircularProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .wrapContentWidth(Alignment.CenterHorizontally)
        )
    }
}

/**
 * The RowScope receiver fits a button's content slot, and the label text is fixed here rather than
 * read from resources.
 */
internal val retryButtonContent: @Composable (RowScope.() -> Unit) = {
    Text(text = "Повторить попытку", fontSize = 16.sp)
}

internal val noEventsContent: @Composable (LazyItemScope.() -> Unit)= {
    NoEvents()
}
