/*
 * Renders one news-feed card for a FavoriteEvent: a 250dp-high box with the event image, which
 * Coil loads with a category-based placeholder, and a translucent text panel on top. A tap opens
 * EventActivity with a built page URL and the event itself, but only while connectivityState
 * reports an available connection. Otherwise the tap shows a long toast.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.components.ConnectionState
import com.bribelia.bribelia7.presentation.components.connectivityState
import com.bribelia.bribelia7.presentation.presentation.event.EventActivity
import com.bribelia.bribelia7.presentation.repository.vo.FavoriteEvent

@Composable
fun BribeliaListItem(eventItem: FavoriteEvent) {
    val context = LocalContext.current
    // Read through a delegate, so a connectivity change recomposes the card and the click lambda
    // below sees the fresh isConnected value.
    val connection by connectivityState()
    val isConnected = connection == ConnectionState.Available

    // The placeholder shows while imgURL loads. The memory cache key is imgURL prefixed with
    // "bribelia_", so cards sharing a URL share the cached image.
    val painter = rememberAsyncImagePainter(
        ImageRequest.Builder(LocalContext.current)
            .data(data = eventItem.imgURL)
            .apply {
                // The placeholder is picked by catId, e.g. catId 1003 gives plug_112. Any id not
                // listed, such as 9, falls through to plug_0.
                when (eventItem.catId) {
                    24 -> placeholder(R.drawable.plug_107)

                    11 -> placeholder(R.drawable.plug_108)

                    10 -> placeholder(R.drawable.plug_109)

                    25 -> placeholder(R.drawable.plug_110)

                    8 -> placeholder(R.drawable.plug_111)

                    1003 -> placeholder(R.drawable.plug_112)

                    7 -> placeholder(R.drawable.plug_104)

                    1001 -> placeholder(R.drawable.plug_90)

                    1011 -> placeholder(R.drawable.plug_305)

                    else -> placeholder(R.drawable.plug_0)
                }
            }
            .memoryCacheKey("bribelia_" + eventItem.imgURL).build()
    )

    Box(
        modifier = Modifier
            .clickable {
                // Navigation is gated on connectivity at tap time. Without a connection nothing is
                // started and only the toast appears.
                if (isConnected) {
                    val i = Intent(context, EventActivity::class.java)
                    val b = Bundle()
                    // The URL is the site root followed by locUrl, catUrl and idfull joined with
                    // slashes, with "mb" appended directly after idfull and no separator.
                    b.putString("url",
                        "https://bribelia7.ru/" + eventItem.locUrl + "/" + eventItem.catUrl + "/" + eventItem.idfull + "mb"
                    )
                    // The full event is also passed under "event", so FavoriteEvent must be
                    // Parcelable for putParcelable to accept it.
                    b.putParcelable("event", eventItem)
                    i.putExtras(b)
                    context.startActivity(i)
                } else {
                    Toast.makeText(
                        context, "Отсутствует подключение к сети",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            .height(250.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Drawn first, so it sits beneath the Surface. It fills the whole box and is cropped to it
        // with 10dp rounded corners.
        Image(
            painter = painter,
            contentDescription = "Event Image",
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop
        )

        // contentAlignment BottomCenter pins this panel to the bottom of the image. The alpha byte
        // 0xAA keeps the black background partly see-through.
        Surface(
            color = Color(0xAA000000)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is limited to one line, and longer names end in an ellipsis.
                Text(
                    text = eventItem.name,
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The spacer and description appear only for a non-empty description. With no
                // maxLines, the text can wrap over several lines and make the panel taller.
                if (eventItem.description != "") {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = eventItem.description,
                        color = Color.White,
                        fontSize = 18.sp,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
