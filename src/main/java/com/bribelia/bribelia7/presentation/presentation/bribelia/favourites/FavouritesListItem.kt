/*
 * Shows one favourite event as a 150dp-high row, with the event image on the left and the category
 * label, event name and an unfavourite button on the right. The image request is built once per
 * composition with a placeholder picked from the event's category id. It is enqueued on Coil's
 * shared loader and then handed to AsyncImage as its model, so the same request drives both the
 * early load and the display. Tapping the row opens EventActivity with a page URL and the event
 * itself. Tapping the button passes the event name back to the caller.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.favourites

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.presentation.event.EventActivity
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent

@Composable
fun FavouritesListItem(
    eventItem: FavoriteEvent,
    onUnFavoriteClick: (String) -> Unit,
    categoryName: String
){

    // The same context builds the image request, looks up the image loader and starts the
    // activity.
    val context = LocalContext.current

    // The builder is kept unbuilt so the category placeholder below can be added before build().
    // The cache key is built from the image URL.
    val typeAsyncImage = ImageRequest.Builder(context)
        .memoryCacheKey("bribelia_"+ eventItem.imgURL)
        .data(eventItem.imgURL)

    // Placeholder image depends on the event category
    when (eventItem.catId) {
        // Only these fixed category ids get their own drawable; for example, catId 24 gets
        // plug_107, and any unlisted id, including 0 or a negative one, falls to plug_0.
        7 -> typeAsyncImage.placeholder(R.drawable.plug_104)
        8 -> typeAsyncImage.placeholder(R.drawable.plug_111)
        10 -> typeAsyncImage.placeholder(R.drawable.plug_109)
        11 -> typeAsyncImage.placeholder(R.drawable.plug_108)
        24 -> typeAsyncImage.placeholder(R.drawable.plug_107)
        25 -> typeAsyncImage.placeholder(R.drawable.plug_110)
        1001 -> typeAsyncImage.placeholder(R.drawable.plug_90)
        1003 -> typeAsyncImage.placeholder(R.drawable.plug_112)
        1011 -> typeAsyncImage.placeholder(R.drawable.plug_305)
        else -> typeAsyncImage.placeholder(R.drawable.plug_0)
    }
    // Build runs after the placeholder is set, so the finished request carries it; a new request
    // is built on every recomposition.
    val imageToRender = typeAsyncImage.build()

    // Enqueue starts the load right away, outside AsyncImage, and is called again on each
    // recomposition.
    Coil.imageLoader(context).enqueue(imageToRender)

    Row(
        modifier = Modifier
            .clickable {
                // Starts the activity from the composable's context; the row-level clickable
                // covers the image and text, while the icon button handles its own taps.
                context.startActivity(
                    Intent(context, EventActivity::class.java)
                        .apply {
                            val bundle = Bundle().apply {
                                // The URL joins locUrl, catUrl and idfull with slashes and adds
                                // "mb" after idfull; for example, "a", "b" and "42" end the URL
                                // with /a/b/42mb.
                                putString(
                                    "url",
                                    "https://events.example/${eventItem.locUrl}/${eventItem.catUrl}/${eventItem.idfull}mb"
                                )
                                // FavoriteEvent has to be Parcelable for this call to compile; the
                                // receiving activity reads it back under the "event" key.
                                putParcelable(
                                    "event",
                                    eventItem
                                )
                            }
                            putExtras(bundle)
                        })
            }
            .height(150.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // A weight of 1 against the sibling's 2 gives the image one third of the row width; Crop
        // fills the full height and the rounded clip trims the corners.
        AsyncImage(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .clip(RoundedCornerShape(10.dp)),
            model = imageToRender,
            contentDescription = "Event Image",
            contentScale = ContentScale.Crop,
        )

        Row(
            modifier = Modifier
                .weight(2f)
                .padding(start = 24.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
        ) {
            // Weights 5 and 1 split the right-hand two thirds so that the text column gets five
            // sixths and the button one sixth.
            Column(
                modifier = Modifier
                    .weight(5f)
                    .padding(top = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = categoryName,
                    modifier = Modifier.padding(start = 18.dp),
                    color = Color.Gray,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = eventItem.name,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The callback receives the event's name rather than an id, so the caller must pick
            // the favourite to remove by name.
            IconButton(
                modifier = Modifier.weight(1f),
                onClick = { onUnFavoriteClick(eventItem.name) })
            {
                    Icon(
                        imageVector = Icons.Outlined.Done,
                        tint = MaterialTheme.colors.primary,
                        contentDescription = "favorite"
                    )
            }
        }
    }
}
