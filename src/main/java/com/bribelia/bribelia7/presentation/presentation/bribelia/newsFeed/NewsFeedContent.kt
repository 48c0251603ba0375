/*
 * Builds the header and feed area of a news feed screen: a strip naming the current category and
 * city sits above a paged list of events. NewsFeedContent stacks Info and NewsFeed in one column
 * and hands the paging flow and list state straight to NewsFeed. Info draws the strip as a
 * fixed-height row of two coloured cells.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.PagingData

import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_onPrimary
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primaryContainer
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent

import kotlinx.coroutines.flow.Flow

/**
 * Collects nothing itself; postsFlow and listState come from the caller and go to NewsFeed
 * unchanged.
 */
@Composable
fun NewsFeedContent(
    category: String,
    city: String,
    postsFlow: Flow<PagingData<FavoriteEvent>>,
    listState: LazyListState
) {


    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Info comes first, so with Arrangement.Top the strip sits above the feed.
        Info(category, city)
        NewsFeed(postsFlow, listState)

    }
}

/**
 * The row is always 32.dp tall. Weights 1f and 2f split its width one third to two thirds, so a
 * 360.dp wide row gives 120.dp to the category and 240.dp to the city.
 */
@Composable
fun Info(category: String, city: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        Column(
            modifier = Modifier.background(md_theme_light_primary)
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The 4.dp vertical padding uses 8.dp of the 32.dp row, leaving the rest for the 14.sp
            // text.
            Text(
                text = category,
                modifier = Modifier.padding(vertical = 4.dp),
                color = md_theme_light_onPrimary,
                fontSize = 14.sp
            )

        }
        Column(
            modifier = Modifier.weight(2f)
                .background(md_theme_light_primaryContainer),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Center
        ) {
            // The 30.dp start padding offsets the left-aligned city name from the edge of its
            // cell.
            Text(
                text = city,
                modifier = Modifier.padding(start = 30.dp).padding(vertical = 4.dp),
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.SansSerif
            )

        }
    }
}
