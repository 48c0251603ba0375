/*
 * Builds the app's main screen: a Scaffold whose top bar and body both switch on the view model's
 * bribeliaState, with a modal navigation drawer placed inside the body. One DrawerState and one
 * coroutine scope are created in BribeliaBody and shared by the menu buttons, which toggle the
 * drawer, and the drawer items, which call a view model handler and then close it. The view model
 * owns the selected section, the categories and the dev-room flag, so the composables here only
 * read that state and forward clicks. BribeliaScreen also watches connectivity, copies it into the
 * view model and warns the user with a toast when offline.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material.icons.outlined.Celebration
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribelia.bribelia7.presentation.components.ConnectionState
import com.bribelia.bribelia7.presentation.components.connectivityState
import com.bribelia.bribelia7.presentation.presentation.bribelia.about.AboutProject
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.DrawerItem
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.TopBarDefault
import com.bribelia.bribelia7.presentation.presentation.bribelia.devRoom.DevRoom
import com.bribelia.bribelia7.presentation.presentation.bribelia.favourites.Favourites
import com.bribelia.bribelia7.presentation.presentation.bribelia.feedback.Feedback
import com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed.NewsFeedContent
import com.bribelia.bribelia7.presentation.presentation.bribelia.newsFeed.NewsFeedTopModule
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_celebration
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_onPrimary
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_scrim
import com.bribelia.bribelia7.presentation.repository.vo.Category
import kotlinx.coroutines.launch

@Composable
fun BribeliaScreen(viewModel: BribeliaViewModel) {
    // The body is composed first; the connectivity tracking below draws nothing and only adds side
    // effects.
    BribeliaBody(viewModel)

    val context = LocalContext.current
    // The delegated State makes a connectivity change recompose this function, which yields a new
    // isConnected key for the effect.
    val connection by connectivityState()
    // Only the Available state counts as connected; every other ConnectionState is treated as
    // offline.
    val isConnected = connection === ConnectionState.Available
    // Keyed on isConnected, so the effect reruns only when connectivity flips, not on every
    // recomposition; it also runs once on first composition, so starting offline shows the toast
    // too.
    LaunchedEffect(isConnected) {
        Log.d("myTset", "LaunchedEffect")
        // Keeps the view model's network flag in step with each change of connectivity.
        viewModel.mIsNetworkAvailable.value = isConnected
        if (!isConnected) {
            // The toast text reads, in Russian, that there is no network connection.
            Toast.makeText(context, "Отсутствует подключение к сети", Toast.LENGTH_LONG).show()
        }
    }
}

@Composable
fun BribeliaBody(viewModel: BribeliaViewModel) {
    // drawerState.open and close are suspend functions, so they need this composition-bound scope;
    // its jobs are cancelled when BribeliaBody leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The drawer starts closed; this single state is read by every top bar toggle and by the close
    // call after a drawer item click.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // The State object itself, not its value, is passed to the children, so each reads .value
    // where it needs it.
    val bribeliaState = viewModel.bribeliaState.collectAsState()

    Scaffold(
        modifier = Modifier.background(md_theme_light_onPrimary),
        topBar = {
            when (bribeliaState.value) {
                // The news feed gets its own top module, which receives both the screen view model
                // and its topModuleViewModel.
                BribeliaViewModel.BribeliaState.NewsFeed -> {
                    NewsFeedTopModule(
                        onMenuClick = {
                            coroutineScope.launch {
                                // The toggle checks isClosed: a closed drawer opens, and any other
                                // state, including one mid-animation, is told to close.
                                if (drawerState.isClosed) drawerState.open()
                                else drawerState.close()
                            }
                        },
                        viewModel = viewModel,
                        topModuleViewModel = viewModel.topModuleViewModel
                    )
                }
                // About, Feedback and DevRoom share the plain top bar with the same toggle.
                BribeliaViewModel.BribeliaState.About, BribeliaViewModel.BribeliaState.Feedback, BribeliaViewModel.BribeliaState.DevRoom -> {
                    TopBarDefault(onMenuClick = {
                        coroutineScope.launch {
                            if (drawerState.isClosed) drawerState.open()
                            else drawerState.close()
                        }
                    })
                }
                // Favourites also shows the plain top bar, in a branch of its own.
                BribeliaViewModel.BribeliaState.Favourites -> {
                    TopBarDefault(onMenuClick = {
                        coroutineScope.launch {
                            if (drawerState.isClosed) drawerState.open()
                            else drawerState.close()
                        }
                    })
                }
            }
        },
        content = { innerPadding ->
            ModalNavigationDrawer(
                drawerContent = {
                    BribeliaDrawerContent(
                        viewModel = viewModel,
                        onDrawerItemClick = { coroutineScope.launch { drawerState.close() } },
                        bribeliaState = bribeliaState
                    )
                },
                modifier = Modifier.padding(top = innerPadding.calculateTopPadding()),
                drawerState = drawerState,
                content = {
                    BribeliaContent(
                        viewModel = viewModel,
                        bribeliaState = bribeliaState
                    )
                }
            )
        })
}

@Composable
fun BribeliaDrawerContent(
    viewModel: BribeliaViewModel,
    onDrawerItemClick: () -> Unit,
    bribeliaState: State<BribeliaViewModel.BribeliaState>
    ) {
    // The drawer sheet has a fixed width of 275 dp and square corners.
    ModalDrawerSheet(
        modifier = Modifier.width(275.dp),
        drawerShape = RectangleShape
    ) {
        // The column scrolls, so a long category list still leaves the fixed entries below it
        // reachable.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(md_theme_light_onPrimary)
                .verticalScroll(rememberScrollState())
        ) {
            // Each category row is highlighted only while the news feed is shown and its name
            // equals the current category's name; with categories A, B and C and curCategory 1,
            // only B is highlighted, and in the Favourites state none is. A click sets the index,
            // switches to the category view, then closes the drawer, in that order.
            viewModel.category.value.forEachIndexed { index, item ->
                DrawerItemCategory(
                    item = item,
                    selected = bribeliaState.value == BribeliaViewModel.BribeliaState.NewsFeed && (viewModel.category.value[viewModel.curCategory.value].name == item.name),
                    onItemClick = {
                        viewModel.onCurCategoryChanged(index)
                        viewModel.onCategoryDrawerItemClick()
                        onDrawerItemClick()
                    }
                )
            }
            // The fixed entries below the categories follow one pattern: each is highlighted by
            // comparing the state to its own section, and its click calls a view model handler
            // before closing the drawer.
            DrawerItem(
                selected = bribeliaState.value == BribeliaViewModel.BribeliaState.Favourites,
                name = "Избранное",
                icon = Icons.Default.FavoriteBorder,
                onItemClick = {
                    viewModel.onFavouritesDrawerItemClick()
                    onDrawerItemClick()
                }
            )
            DrawerItem(
                selected = bribeliaState.value == BribeliaViewModel.BribeliaState.About,
                name = "О проекте",
                icon = Icons.Outlined.Info,
                onItemClick = {
                    viewModel.onAboutDrawerItemClick()
                    onDrawerItemClick()
                }
            )
            DrawerItem(
                selected = bribeliaState.value == BribeliaViewModel.BribeliaState.Feedback,
                name = "Обратная связь",
                icon = Icons.Default.MailOutline,
                modifier = Modifier.fillMaxHeight(3f),
                onItemClick = {
                    viewModel.onFeedbackDrawerItemClick()
                    onDrawerItemClick()
                }
            )
            // The developer room entry appears only after devRoomIsOpen becomes true, which the
            // About section's callback sets, and it uses the celebration colour when selected.
            if (viewModel.devRoomIsOpen.value) {
                DrawerItem(
                    selected = bribeliaState.value == BribeliaViewModel.BribeliaState.DevRoom,
                    name = "Комната разработчика",
                    icon = Icons.Outlined.Celebration,
                    onItemClick = {
                        viewModel.onDevDrawerItemClick()
                        onDrawerItemClick()
                    },
                    selectedColor = md_theme_light_celebration
                )
            }
        }
    }
}

/**
 * Renders one category as a 40 dp row of bold text, coloured primary when selected and scrim
 * otherwise; the clicked Category is passed to the callback, though the drawer's callback ignores
 * it and uses the index it captured.
 */
@Composable
fun DrawerItemCategory(
    item: Category,
    selected: Boolean,
    onItemClick: (Category) -> Unit
) {
    val textColor: Color = if (selected) md_theme_light_primary else md_theme_light_scrim
    // clickable comes before height and padding, so the whole full-width row, including the 32 dp
    // start inset, reacts to taps.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable { onItemClick(item) }
        .height(40.dp)
        .padding(start = 32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = item.name,
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Composable
fun BribeliaContent(
    viewModel: BribeliaViewModel,
    bribeliaState: State<BribeliaViewModel.BribeliaState>
) {
    Column(modifier = Modifier.background(md_theme_light_onPrimary)) {
        // Exactly one section is composed at a time, so whatever a branch remembers locally is
        // dropped when the state changes.
        when (bribeliaState.value) {
            BribeliaViewModel.BribeliaState.NewsFeed -> {
                // The list state comes from the view model rather than being remembered here, so
                // it is not dropped when another section replaces the feed.
                NewsFeedContent(viewModel.categoryNames.value, viewModel.city.value, viewModel.posts, viewModel.newsFeedListState)
            }
            BribeliaViewModel.BribeliaState.About -> {
                // The About section gets only a callback that sets devRoomIsOpen, which makes the
                // developer room entry appear in the drawer.
                AboutProject({ viewModel.devRoomIsOpen.value = true })
            }
            BribeliaViewModel.BribeliaState.Feedback -> {
                Feedback(viewModel)
            }
            BribeliaViewModel.BribeliaState.Favourites -> {
                // Favourites receives the favourites flow, a delete-by-name callback and the
                // category map, not the whole view model.
                Favourites(viewModel.favoriteEventsFlow, {name -> viewModel.deleteFavourite(name) }, viewModel.categoryMap)
            }
            BribeliaViewModel.BribeliaState.DevRoom -> {
                // The developer room is composed without any view model data.
                DevRoom()
            }
        }
    }
}
