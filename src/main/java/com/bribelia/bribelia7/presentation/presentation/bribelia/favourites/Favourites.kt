/*
 * Renders the favourite events from a StateFlow as a padded, spaced scrolling list. Each event
 * becomes a FavouritesListItem, which gets the unfavourite callback and its category name looked
 * up by catId. When the list is empty, a single NoEvents message is shown instead.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.favourites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import kotlinx.coroutines.flow.StateFlow

@Composable
fun Favourites(postsFlow: StateFlow<List<FavoriteEvent>>, onUnFavoriteClick: (String) -> Unit, categoryMap: Map<Int, String>) {

    val posts = postsFlow.collectAsState()
    val listState = rememberLazyListState()
    // An empty list gets a new, unremembered LazyListState, so the remembered listState is only
    // attached while there are posts to scroll.
    LazyColumn(modifier = Modifier
        .fillMaxSize(), state = if (posts.value.isNotEmpty()) listState else LazyListState(), contentPadding = PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)){
        // A catId missing from categoryMap gives null, which toString turns into the text "null"
        // passed as the category name.
        items(posts.value) { event ->
            FavouritesListItem(event, onUnFavoriteClick, categoryMap[event.catId].toString())
        }
        if (posts.value.isEmpty())
            item(content = FavouritesLambdas.noEventsContent)
    }
}

@Composable
fun NoEvents() {
    Text(text = stringResource(R.string.there_are_no_favourites_events))
}
