/*
 * Tests the feedback form reached from the drawer: a valid form is mailed and confirmed by a
 * toast, each invalid field shows its own message and blocks sending, and a message sent offline
 * waits until the network comes back. The helpers fill the three text fields by their position on
 * screen and press the send button. Sent mail is read from the test mail server, which is emptied
 * before each test.
 */
package com.bribelia.bribelia7.feedback

import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bribelia.bribelia7.AppTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class FeedbackTest : AppTest() {

    /**
     * Emptied before each test so that receivedMessages counts only the mail this test sends.
     */
    @Before
    fun emptyTheMailServer() = mail.purgeEmailFromAllMailboxes()

    /**
     * Text fields in screen order: fill treats 0 as the name, 1 as the address and 2 as the
     * message text.
     */
    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    private fun openFeedback() {
        launch(city = 1)
        waitForText("Кинопоказ Москва №1")
        openDrawerItem("Обратная связь")
        waitForText("Отправить")
    }

    private fun fill(name: String, address: String, text: String) {
        field(0).performTextReplacement(name)
        field(1).performTextReplacement(address)
        field(2).performTextReplacement(text)
    }

    private fun send() = compose.onNodeWithText("Отправить").performScrollTo().performClick()

    /**
     * Sets both the active network info and the registered callbacks, so app code that polls the
     * state and app code that listens for changes see the same network.
     */
    private fun setNetwork(connected: Boolean) {
        val manager = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(1)
        if (connected) {
            manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            manager.networkCallbacks.forEach { it.onAvailable(network) }
        } else {
            manager.setActiveNetworkInfo(null)
            manager.networkCallbacks.forEach { it.onLost(network) }
        }
    }

    @Test
    fun aFilledFormArrivesAsMailAndTheTextEmpties() {
        openFeedback()
        fill("Иван", "ivan@mail.example", "Добавьте, пожалуйста, Тверь")
        send()
        waitFor { mail.receivedMessages.size == 1 }
        waitForToast("Ваше сообщение успешно отправлено")
        val message = mail.receivedMessages.single()
        assertEquals("Cообщение из приложения", message.subject)
        // The body is the name, the address, the stored city after its label, and then the text,
        // one per line.
        assertEquals("Иван\nivan@mail.example\nНаселённый пункт:Москва\nДобавьте, пожалуйста, Тверь", message.content)
        // After a send the text field is cleared, so the typed text no longer appears anywhere.
        compose.onAllNodesWithText("Добавьте, пожалуйста, Тверь").assertCountEquals(0)

        // the next message can be typed, and its sending is confirmed as well
        field(2).performTextReplacement("И Псков")
        compose.onNodeWithText("И Псков").assertExists()
        send()
        waitFor { mail.receivedMessages.size == 2 }
        // A second toast confirms the second send as well.
        waitFor { ShadowToast.shownToastCount() == 2 }
        compose.onAllNodesWithText("И Псков").assertCountEquals(0)
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun eachMissingOrMalformedFieldShowsItsMessageAndNothingIsSent() {
        openFeedback()
        // An empty form reports only the name, so the messages appear one at a time as the fields
        // are filled in order.
        send()
        compose.onNodeWithText("Необходимо заполнить «Имя».").assertExists()
        fill("Иван", "", "")
        send()
        compose.onNodeWithText("Необходимо заполнить «E-mail».").assertExists()
        fill("Иван", "ivan@", "")
        send()
        compose.onNodeWithText("Значение «E-mail» не является правильным email адресом.").assertExists()
        fill("Иван", "ivan@mail.example", "")
        send()
        compose.onNodeWithText("Необходимо заполнить «Текст».").assertExists()
        // Once the name is filled, its message is gone.
        compose.onNodeWithText("Необходимо заполнить «Имя».").assertDoesNotExist()
        // Letting the UI settle first ensures that a send started by any click would have reached
        // the mail server.
        compose.waitForIdle()
        assertEquals(0, mail.receivedMessages.size)
    }

    @Test
    fun offlineTheMailWaitsForTheNetwork() {
        openFeedback()
        setNetwork(connected = false)
        fill("Иван", "ivan@mail.example", "Привет")
        send()
        compose.waitForIdle()
        // Gives a send running in the background time to reach the mail server; none arriving
        // shows that the message waits.
        Thread.sleep(500)
        assertEquals(0, mail.receivedMessages.size)
        // Bringing the network back alone triggers the held message.
        setNetwork(connected = true)
        waitFor { mail.receivedMessages.size == 1 }
        waitForToast("Ваше сообщение успешно отправлено")
    }
}
