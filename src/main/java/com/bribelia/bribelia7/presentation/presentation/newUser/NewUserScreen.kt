/*
 * Shows the city-selection screen for a new user, with a logo above an autocomplete field whose
 * text drives the view model's search. A city picked from the suggestions, or typed and confirmed,
 * is matched by name against the view model's locale list. Its index goes to updateCurCity, and
 * once curCityUpdated turns true the screen calls toBribeliaFragment. The screen also copies
 * connectivity into mIsNetworkAvailable and shows a toast while offline.
 */
package com.bribelia.bribelia7.presentation.presentation.newUser

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.components.AutoCompleteTextView
import com.bribelia.bribelia7.presentation.components.ConnectionState
import com.bribelia.bribelia7.presentation.components.connectivityState
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primaryContainer
import java.util.Locale

@Composable
fun NewUserScreen(
    viewModel: NewUserViewModel,
    toBribeliaFragment: () -> Unit
) {
    NewUserBody(viewModel, toBribeliaFragment)
    val context = LocalContext.current
    val connection by connectivityState()
    val isConnected = connection === ConnectionState.Available
    // Keyed on isConnected, so it runs on first composition and again only when connectivity
    // flips. The toast therefore appears each time the device goes offline, including when it is
    // already offline at start.
    LaunchedEffect(isConnected) {
        viewModel.mIsNetworkAvailable.value = isConnected
        if (!isConnected) {
            Toast.makeText(context, "Отсутствует подключение к сети", Toast.LENGTH_LONG)
                .show()
        }
    }
}

@Composable
fun NewUserBody(
    viewModel: NewUserViewModel,
    toBribeliaFragment: () -> Unit
) {
    val modifier = Modifier
        .fillMaxSize()
        .background(md_theme_light_primaryContainer)

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The offset moves only where the logo is drawn, not the space it takes in the layout, so
        // the Column still centres as if the image were unshifted.
        Image(
            painter = painterResource(id = R.drawable.ic_logo_bribelia7_avatar_min),
            contentDescription = "Logo",
            modifier = Modifier
                .width(200.dp)
                .height(100.dp)
                .offset(y = (-150).dp),
            contentScale = ContentScale.Crop
        )
        ChoosingCity(viewModel, toBribeliaFragment)
    }
}

@Composable
private fun ChoosingCity(viewModel: NewUserViewModel, toBribeliaFragment: () -> Unit) {
    val context = LocalContext.current
    val citySelected = viewModel.curCityUpdated.collectAsState()
    // Keyed on the flag's value, so navigation fires once on the change to true. A later
    // true-to-true recomposition does not repeat it, but re-entering composition while still true
    // fires it again.
    LaunchedEffect(citySelected.value) {
        if (citySelected.value) {
            toBribeliaFragment()
        }
    }
    AutoCompleteTextView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp)
            .offset(y = -50.dp),
        query = viewModel.query.value,
        queryLabel = stringResource(id = R.string.enter_city),
        onQueryChanged = { updatedAddress ->
            viewModel.onQueryChanged(updatedAddress)
            viewModel.newSearch(viewModel.query.value)
        },
        predictions = viewModel.cities.value,
        onDoneActionClick = {
            var isVariant = false
            for (i in 0 until viewModel.locale.value.size) {
                // The match ignores case under the default locale, and the first match wins. For
                // example, typing "paris" against a list where "Paris" sits at index 2 calls
                // updateCurCity(2). With an empty list or no match, only the toast results.
                if (viewModel.query.value.lowercase(Locale.getDefault()) == viewModel.locale.value[i].city.lowercase(
                        Locale.getDefault()
                    )
                ) {
                    viewModel.updateCurCity(i)
                    isVariant = true
                    break
                }
            }
            if (!isVariant)
                Toast.makeText(context, "Введённый город не найден", Toast.LENGTH_LONG)
                    .show()
        },
        onClearClick = { viewModel.onQueryClear() },
        onItemClick = { placeItem: com.bribelia.bribelia7.presentation.repository.vo.Locale ->
            for (i in 0 until viewModel.locale.value.size)
                if (placeItem.city == viewModel.locale.value[i].city) {
                    // Unlike the Done action, this match is exact and case-sensitive. If nothing
                    // matches, nothing happens and no toast is shown.
                    viewModel.updateCurCity(i)
                    break
                }
        }
    ) {
        // Each suggestion row shows only the locale's city name.
        Text(text = it.city)
    }
}
