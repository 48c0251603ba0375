package com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent
import kotlinx.coroutines.flow.Flow

/**
 * The paged event feed: the loaded cards, a spinner while the first page loads, a retry button
 * after a failed load, and the no-events text when the loaded feed is empty.
 */
@Composable
fun NewsFeed(postsFlow: Flow<PagingData<FavoriteEvent>>, listState: LazyListState) {
    val posts = postsFlow.collectAsLazyPagingItems()
    LazyColumn(state = listState) {
        items(count = posts.itemCount) { index ->
            newsFeedItemContent(posts[index])
        }
        val loadState = posts.loadState
        when {
            loadState.refresh is LoadState.Loading -> item(content = newsFeedLoadingContent)
            loadState.refresh is LoadState.Error || loadState.append is LoadState.Error -> item {
                Button(onClick = { posts.retry() }, content = retryButtonContent)
            }
            posts.itemCount == 0 -> item(content = noEventsContent)
        }
    }
}

@Composable
fun NoEvents() {
    Text(text = stringResource(R.string.there_are_no_events))
}
