/*
 * Renders a scrollable information screen as one composable: a title, description text, a block of
 * statistics rows, notes on publishing events, and a version line. The version line counts taps in
 * remembered state. A LaunchedEffect keyed on that count reacts to each new value, showing toasts
 * along the way and calling the supplied callback once the count reaches six. The count lives only
 * while this composable stays in composition, so leaving the screen and returning starts it at
 * zero again.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.about

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.CustomDivider
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.NormalTextWithPadding
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

/**
 * The callback defaults to a no-op, so callers that omit it still get every toast, including the
 * final one, but nothing is opened.
 */
@Composable
fun AboutProject(
    onDeveloperRoomOpen: () -> Unit = {}
) {
    // Padding comes before verticalScroll, so the horizontal inset stays fixed outside the
    // scrolling region. Children are centred by default, and the text rows below override this
    // with align(Alignment.Start).
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("О проекте", modifier = Modifier.align(Alignment.Start), fontSize = 36.sp, fontWeight = FontWeight.Bold)
        CustomDivider()

        NormalTextWithPadding(
            text = "«Афиша7» — проект о культурных и спортивных событиях России. Он рассчитан на продвижение мероприятий, выставок, концертов, спектаклей, спортивных соревнований, цирковых выступлений, мастер-классов."
        )

        Text(
            text = "Немного статистики",
            modifier = Modifier
                .align(Alignment.Start)
                .padding(top = 10.dp),
            fontSize = 23.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "Мы охватили:",
            modifier = Modifier
                .align(Alignment.Start)
                .padding(start = 20.dp, top = 10.dp)
        )
        Row (modifier = Modifier
            .padding(top = 10.dp)
            .align(alignment = Alignment.Start)) {
            Text(text = "85 ", fontWeight = FontWeight.Bold)
            Text(text = "областных центра")
        }
        Row (modifier = Modifier
            .align(alignment = Alignment.Start)) {
            Text(text = "2393 ", fontWeight = FontWeight.Bold)
            Text(text = "района и населенных пунктов")
        }
        Row (modifier = Modifier
            .align(alignment = Alignment.Start)) {
            // Only this number sets fontSize explicitly (16.sp); the other counts take their size
            // from the surrounding text style.
            Text(text = "25000 ", fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(text = "мест проведения событий")
        }
        Row (modifier = Modifier
            .align(alignment = Alignment.Start)) {
            Text(text = "90000 ", fontWeight = FontWeight.Bold)
            Text(text = "событий, структурированных по 12 категорий мест и 7 категорий событий")
        }

        Text(
            text = "Возможности размещения событий",
            modifier = Modifier
                .align(Alignment.Start)
                .padding(top = 10.dp),
            fontSize = 23.sp,
        )
        NormalTextWithPadding(text = "Для добавления события требуется пройти предварительную регистрацию для доступа к личному кабинету.")
        NormalTextWithPadding(text = "Чтобы предложить событие, необходимо создать «Кампанию», от имени которой будет опубликовано событие или принять приглашение от уже зарегистрированной кампании. Механизм кампаний организован, чтобы можно было делегировать размещение событий разным пользователям сайта от имени одной кампании.")
        NormalTextWithPadding(text = "Количество кампаний, в которых участвует конкретный пользователь неограниченно.")
        NormalTextWithPadding(text = "Публикация событий осуществляется после успешной модерации администратором сайта.")


        Divider(
            modifier = Modifier.padding(horizontal = 0.dp, vertical = 15.dp),
            thickness = 2.dp,
            color = md_theme_light_primary
        )

        // Counts taps on the version line; six taps open the developer room
        val developerState = remember { mutableStateOf(0) }
        val context = LocalContext.current
        // This is keyed on the state object, which remember keeps the same across recompositions,
        // so the lambda is built once. The increment stops at 6, so further taps leave the value
        // unchanged and do not restart the effect below.
        val onVersionClick = remember(key1 = developerState) {
            { if (developerState.value < 6) developerState.value++ }
        }

        // fillMaxWidth makes the whole row width tappable, not just the text.
        Text(
            text = "\tВерсия приложения 2.1.3",
            modifier = Modifier
                .padding(bottom = 40.dp)
                .fillMaxWidth()
                .clickable(onClick = onVersionClick)
        )

        // The effect restarts whenever the count changes. On first composition the value is 0 and
        // no branch matches, and taps 1 and 2 also pass silently. Because the count is capped, the
        // 6 branch runs only once for each time the screen is in composition.
        LaunchedEffect(key1 = developerState.value) {
            when (developerState.value) {
                3 -> {
                    Toast.makeText(context, "Шагов до открытия комнаты разработчика: 3", Toast.LENGTH_SHORT)
                        .show()
                }
                4 -> {
                    Toast.makeText(context, "Шагов до открытия комнаты разработчика: 2", Toast.LENGTH_SHORT)
                        .show()
                }
                5 -> {
                    Toast.makeText(context, "Теперь Вы в одном шаге от того, чтобы открыть комнату.", Toast.LENGTH_SHORT)
                        .show()
                }
                6 -> {
                    // The callback runs before the long toast is queued. Both use the context
                    // captured during composition.
                    onDeveloperRoomOpen()
                    Toast.makeText(context, "Комната разработчика открыта.", Toast.LENGTH_LONG).show()
                }
            }
        }

    }
}
