/*
 * Provides two Compose pop-ups for choosing filter values: a city chooser dialog and a calendar
 * date picker behind an icon button. The city dialog is shown only while the caller's isDialogOpen
 * flag is true. It passes the query and predictions to an autocomplete field, and reports the
 * chosen city as its index in localeCompose through updateCurCity. The date picker keeps its own
 * remembered selection and calendar state. It writes the chosen day number into the caller's
 * dateText and reports that day's epoch millis through setCurTime, or 0 when the choice is
 * cleared.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.bribelia.bribelia7.R
import com.bribelia.bribelia7.presentation.presentation.components.AutoCompleteTextViewDialog
import com.bribelia.bribelia7.presentation.repository.vo.Locale
import com.maxkeppeker.sheets.core.models.base.SelectionButton
import com.maxkeppeker.sheets.core.models.base.rememberUseCaseState
import com.maxkeppeler.sheets.calendar.CalendarDialog
import com.maxkeppeler.sheets.calendar.models.CalendarConfig
import com.maxkeppeler.sheets.calendar.models.CalendarSelection
import com.maxkeppeler.sheets.calendar.models.CalendarStyle
import java.time.LocalDate
import java.time.ZoneId

/**
 * Owns no state of its own: the open flag, the typed city text and the locale list all belong to
 * the caller, and the two handlers below only read and write them.
 */
@Composable
fun ShowAlertDialogCity(
    isDialogOpen: MutableState<Boolean>,
    query: String,
    predictions: List<Locale>,
    localeCompose: MutableState<List<Locale>>,
    queryCity: MutableState<String>,
    onQueryChanged: (String) -> Unit,
    onClearClick: () -> Unit,
    updateCurCity: (Int) -> Unit
) {
    // When this is false nothing is composed, so the caller reopens the dialog by setting the flag
    // back to true; dismissing from outside or with back only clears it.
    if (isDialogOpen.value){
        Dialog(
            onDismissRequest = { isDialogOpen.value = false },
            properties = DialogProperties(
                usePlatformDefaultWidth = false
            )
        ) {
            // The fixed 300 by 96 dp size takes effect because usePlatformDefaultWidth is false
            // above.
            Surface(
                modifier = Modifier
                    .width(300.dp)
                    .height(96.dp)
                    .padding(5.dp),
                shape = RoundedCornerShape(5.dp)
            ) {
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    val context = LocalContext.current
                    val modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp, end = 20.dp)
                    val label = stringResource(R.string.enter_city)
                    // Matches the typed city ignoring case, so "paris" selects "Paris", and the
                    // first matching index wins if a city is listed twice. With no match, or an
                    // empty list, the dialog stays open and only a toast is shown.
                    val onEnterClick: () -> Unit = {
                        var stop = false
                        for (i in localeCompose.value.indices){
                            // Compares queryCity rather than the query parameter, so the caller
                            // must keep both in step for Enter to find what the user sees.
                            if (queryCity.value.lowercase(java.util.Locale.getDefault()) ==
                                localeCompose.value[i].city.lowercase(java.util.Locale.getDefault())
                            ) {
                                updateCurCity(i)
                                isDialogOpen.value = false
                                stop = true
                                break
                            }
                        }
                        if (!stop){
                            Toast.makeText(context, "Введённый город не найден", Toast.LENGTH_LONG).show()
                        }
                    }
                    // Unlike Enter, this match is exact and case-sensitive. The field is cleared
                    // and the dialog closed even when no index matched, in which case
                    // updateCurCity is not called.
                    val onPredictionClick: (Locale) -> Unit = { placeItem ->
                        for (i in localeCompose.value.indices){
                            if (placeItem.city == localeCompose.value[i].city){
                                updateCurCity(i)
                                break
                            }
                        }
                        onClearClick()
                        isDialogOpen.value = false
                    }
                    AutoCompleteTextViewDialog(
                        modifier = modifier,
                        query = query,
                        queryLabel = label,
                        onQueryChanged = onQueryChanged,
                        predictions = predictions,
                        onDoneActionClick = onEnterClick,
                        onClearClick = onClearClick,
                        onItemClick = onPredictionClick
                    ) { placeItem ->
                        Text(text = placeItem.city)
                    }
                }
            }
        }
    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShowDatePicker(
    dateText: MutableState<String>,
    setCurTime: (Long) -> Unit,
    mTodayTime: Long
) {
    val context = LocalContext.current
    // Remembered so the highlighted day survives recomposition; it starts at today and is reset to
    // today when the choice is cleared.
    val selectedDate = remember {
        mutableStateOf(LocalDate.now())
    }
    val calendarState = rememberUseCaseState()

    CalendarDialog(
        state = calendarState,
        selection = CalendarSelection.Date(
            negativeButton = SelectionButton(
                text = "Отменить",
            ),
            onNegativeClick = {
                dateText.value = ""
                selectedDate.value = LocalDate.now()
                setCurTime(0)
            },
            positiveButton = SelectionButton(
                text = "Выбрать",
            ),
            selectedDate = selectedDate.value,
            onSelectDate = { newDate ->
                val time = newDate.atStartOfDay().atZone(ZoneId.of("Europe/Moscow")).toInstant().toEpochMilli()
                if (time >= mTodayTime){
                    // Only the day of the month is kept for display, so choosing the 5th shows "5"
                    // in the button.
                    dateText.value = "${newDate.dayOfMonth}"
                    selectedDate.value = newDate
                    setCurTime(time)
                } else {
                    // A day whose Moscow midnight is before mTodayTime is rejected. The calendar
                    // is shown again so another day can be picked, and dateText and the reported
                    // time stay unchanged. A day whose midnight equals mTodayTime passes, since
                    // the check is >=.
                    calendarState.show()
                    Toast.makeText(
                        context,
                        "Прошедшую дату выбрать нельзя",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        ),
        config = CalendarConfig(
            style = CalendarStyle.MONTH,
            monthSelection = false,
            yearSelection = false,
            boundary = LocalDate.now()..LocalDate.now().plusYears(2)
        ),
        properties = DialogProperties(
            dismissOnClickOutside = false,
            dismissOnBackPress = false
        )
    )

    // The button is the only way the calendar opens here, apart from the reopen after a rejected
    // day.
    IconButton(
        onClick = {
            calendarState.show()
        }
    ) {
        // An empty dateText means no day is chosen, which is the state the clear action sets, so
        // the calendar icon is shown instead of a number.
        if (dateText.value == "") {
            Image(
                painter = painterResource(R.drawable.calendar),
                contentDescription = "Date",
                modifier = Modifier.width(30.dp).height(30.dp)
            )
        } else {
            Text(text = dateText.value)
        }
    }
}

// Renders nothing; the parameters are not used.
@Composable
fun mShowDatePicker(
    dateText: String,
    setCurTime: (Long) -> Unit,
    mTodayTime: Long,
    onPositiveButtonClickListener: (String) -> Unit,
    onNegativeButtonClickListener: () -> Unit
) {
}
