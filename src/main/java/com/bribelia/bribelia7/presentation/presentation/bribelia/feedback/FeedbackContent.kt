/*
 * Shows a scrollable feedback form with name, e-mail and message fields, checks them when the
 * button is tapped, and passes a composed message to the view model to send. The view model
 * reports back through viewModel.feedbackAction, which a LaunchedEffect collects to show one toast
 * per status and to clear the message after a successful send. Each field has a remembered text
 * state and one or more error flags. Only the button handler sets those flags, and they drive both
 * the inline error texts and the unfocused underline color.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.feedback

import android.util.Patterns
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bribelia.bribelia7.presentation.presentation.bribelia.BribeliaViewModel
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.CustomDivider
import com.bribelia.bribelia7.presentation.presentation.bribelia.common.NormalTextWithPadding
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_error
import com.bribelia.bribelia7.presentation.presentation.ui.theme.md_theme_light_primary

@Composable
fun Feedback(viewModel: BribeliaViewModel) {
    val context = LocalContext.current
    // The flow object itself is the LaunchedEffect key, so collection restarts only if the view
    // model exposes a different flow instance. This composable only reads from it and never emits
    // into it.
    val sendingStatus = viewModel.feedbackAction
    // The message text is declared outside the Column, unlike the other fields, so the collector
    // above can clear it. Because it is remembered, it survives recomposition but is lost when the
    // screen leaves the composition.
    val feedbackState = remember {mutableStateOf("")}
    // Each status is handled once, as the view model sets it; recompositions leave it alone.
    LaunchedEffect(sendingStatus) {
        sendingStatus.collect { status ->
            when(status){
                // The toast uses the Context that was captured when the effect started. No field
                // or error flag is changed for this status.
                BribeliaViewModel.FeedbackAction.NoInternet -> {Toast.makeText(context, "Отсутствует подключение к сети", Toast.LENGTH_LONG).show()}
                BribeliaViewModel.FeedbackAction.Sent -> {
                    Toast.makeText(context, "Ваше сообщение успешно отправлено", Toast.LENGTH_LONG).show()
                    // A successful send clears only the message text. Name and e-mail stay filled
                    // in, so a second message needs only new text.
                    feedbackState.value = ""
                }
                // This status only shows a toast saying the message is being sent. The form stays
                // as it is, so the user's text is kept.
                BribeliaViewModel.FeedbackAction.TwiceSending -> {Toast.makeText(context, "Сообщение отправляется", Toast.LENGTH_LONG).show()}
                // No is the idle status and produces no visible reaction.
                BribeliaViewModel.FeedbackAction.No -> Unit
            }
        }
    }
    Column(modifier = Modifier
        .fillMaxSize()
        .padding(horizontal = 15.dp)
        .verticalScroll(rememberScrollState())) {
        Text(text = "Обратная связь",fontSize = 36.sp,fontWeight = FontWeight.Bold)

        CustomDivider()
        NormalTextWithPadding(text = "Уважаемый пользователь!")
        NormalTextWithPadding(text = "Вы можете задать вопрос по размещению события, модерации, высказать свои замечания, пожелания или комментарии о событиях опубликованных на нашей платформе.")
        NormalTextWithPadding(text = "При использовании формы обратной связи, пожалуйста, корректно указывайте «Имя» и «E-mail».")
        NormalTextWithPadding(text = "Это позволит нам связаться с Вами для предоставления наиболее полного ответа на Ваше обращение.")
        NormalTextWithPadding(text = "Каждое обращение будет рассмотрено нами и мы обязательно Вам ответим.")


        CustomDivider()

        var nameState = remember {mutableStateOf("")}
        val emptyNameState = remember {mutableStateOf(false)}
        // The error color applies only to the unfocused underline. While the field has focus, the
        // underline is blue whether or not the flag is set.
        val nameColor:Color =if(emptyNameState.value)md_theme_light_error else Color.Blue
        var mailState = remember {mutableStateOf("")}
        val emptyMailState = remember {mutableStateOf(false)}
        val uncorrectedMailState = remember {mutableStateOf(false)}
        // One color covers both e-mail errors, so an empty field and a malformed address look the
        // same on the underline. Only the message below the field tells them apart.
        val mailColor:Color =if(emptyMailState.value||uncorrectedMailState.value)md_theme_light_error else Color.Blue
        val emptyFeedbackState = remember {mutableStateOf(false)}
        val feedbackColor:Color =if(emptyFeedbackState.value)md_theme_light_error else Color.Blue

        // Any edit that would make the name 100 characters or longer is rejected whole, so the
        // field holds at most 99 characters. A long paste is dropped rather than truncated.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = nameState.value,
            onValueChange = {if(it.length<100)nameState.value = it},
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = md_theme_light_primary,
                focusedIndicatorColor = Color.Blue,
                unfocusedIndicatorColor = nameColor,
                focusedLabelColor = Color.Black,
            ),
            singleLine = true,
            label = {Text(text = "Имя")},
            leadingIcon = {Text(text = "Иванов Иван")},
            textStyle = MaterialTheme.typography.bodyLarge,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
        // These error texts appear only after a failed tap on the button. They stay visible while
        // the user types and change only on the next tap.
        if(emptyNameState.value){
            Text(
                text = "Необходимо заполнить «Имя».",
                modifier = Modifier.padding(top = 10.dp),
                color = md_theme_light_error,
                fontSize = 16.sp
            )
        }

        // The e-mail field has the same 99-character limit as the name and a plain text keyboard.
        // Its format is checked only when the button is pressed, not while typing.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = mailState.value,
            onValueChange = {if(it.length<100)mailState.value = it},
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = md_theme_light_primary,
                focusedIndicatorColor = Color.Blue,
                unfocusedIndicatorColor = mailColor,
                focusedLabelColor = Color.Black,
            ),
            singleLine = true,
            label = {Text(text = "E-mail")},
            leadingIcon = {Text(text = "user@mail.example")},
            textStyle = MaterialTheme.typography.bodyLarge,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next)
        )
        if(emptyMailState.value){
            Text(
                text = "Необходимо заполнить «E-mail».",
                modifier = Modifier.padding(top = 10.dp),
                color = md_theme_light_error,
                fontSize = 16.sp
            )
        }
        if(uncorrectedMailState.value){
            Text(
                text = "Значение «E-mail» не является правильным email адресом.",
                modifier = Modifier.padding(top = 10.dp),
                color = md_theme_light_error,
                fontSize = 16.sp
            )
        }


        // The message field has no singleLine and uses ImeAction.Default, so it grows to several
        // lines. Edits that would reach 300 characters are rejected, which caps the text at 299.
        OutlinedTextField(
            modifier = Modifier.fillMaxWidth(),
            value = feedbackState.value,
            onValueChange = {if(it.length<300)feedbackState.value = it},
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = md_theme_light_primary,
                focusedIndicatorColor = Color.Blue,
                unfocusedIndicatorColor = feedbackColor,
                focusedLabelColor = Color.Black,
            ),
            label = {Text(text = "Текст")},
            textStyle = MaterialTheme.typography.bodyLarge,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default)
        )
        if(emptyFeedbackState.value){
            Text(
                text = "Необходимо заполнить «Текст».",
                modifier = Modifier.padding(top = 10.dp),
                color = md_theme_light_error,
                fontSize = 16.sp
            )
        }


        OutlinedButton(
            onClick = {
                // Fields are validated in order; every check that passed clears its error flag
                when {
                    // The when stops at the first failing branch, so error flags for the fields
                    // after it keep whatever value they had. Example: name "Анна", e-mail "anna@",
                    // text "Привет". The name and empty-mail checks pass, the pattern check fails,
                    // and nothing is sent.
                    nameState.value.isEmpty() -> emptyNameState.value = true
                    mailState.value.isEmpty() -> {
                        emptyNameState.value = false
                        emptyMailState.value = true
                    }
                    // This branch is reached only for a non-empty e-mail, so the format error
                    // never shows for an empty field from this branch.
                    !Patterns.EMAIL_ADDRESS.matcher(mailState.value).matches() -> {
                        emptyNameState.value = false
                        emptyMailState.value = false
                        uncorrectedMailState.value = true
                    }
                    feedbackState.value.isEmpty() -> {
                        emptyNameState.value = false
                        emptyMailState.value = false
                        uncorrectedMailState.value = false
                        emptyFeedbackState.value = true
                    }
                    else -> {
                        emptyNameState.value = false
                        emptyMailState.value = false
                        uncorrectedMailState.value = false
                        emptyFeedbackState.value = false
                        // The body joins four lines with newlines: the name, the e-mail, the city
                        // value read from viewModel.city at tap time after the "Населённый пункт:"
                        // prefix, and the message text. No field is cleared here; clearing the
                        // message waits for the Sent status.
                        viewModel.sendMailMessage("Cообщение из приложения","${nameState.value}\n${mailState.value}\nНаселённый пункт:${viewModel.city.value}\n${feedbackState.value}")
                    }
                }
            },
            modifier = Modifier.padding(top = 16.dp),
            border = BorderStroke(1.dp, Color.Blue),
            shape = RoundedCornerShape(20.dp)
        ) {
            Text(text = "Отправить")
        }
        // The fixed 500dp spacer adds empty scrollable space below the button, so the form can be
        // scrolled further up.
        Spacer(modifier = Modifier.height(500.dp))
    }
}
