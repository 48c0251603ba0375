/*
 * Builds a new SMTP session and message on each call and sends the message on the IO dispatcher.
 * Callers on the main thread therefore suspend until the send completes or throws.
 */
package com.bribelia.bribelia7.presentation.components

import java.util.Properties
import javax.mail.Authenticator
import javax.mail.Message
import javax.mail.PasswordAuthentication
import javax.mail.Session
import javax.mail.Transport
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sends mail over SMTP with the account's login. The server is Gmail's unless the system
 * properties bribelia.smtp.host and bribelia.smtp.port name another; port 465 is SMTP over SSL.
 */
class GMailSender(private val user: String, private val password: String) {

    suspend fun sendMail(subject: String, body: String, sender: String, recipients: String) =
        withContext(Dispatchers.IO) {
            // The port is read once and drives both the port setting and the SSL switch. Only the
            // exact string "465" turns SSL on, so any other port, such as a test server's, sends
            // without it.
            val port = System.getProperty("bribelia.smtp.port", "465")
            val properties = Properties().apply {
                put("mail.smtp.host", System.getProperty("bribelia.smtp.host", "smtp.gmail.com"))
                put("mail.smtp.port", port)
                put("mail.smtp.auth", "true")
                put("mail.smtp.ssl.enable", (port == "465").toString())
            }
            // Because mail.smtp.auth is true, the server asks for a login, and this authenticator
            // answers with the constructor's user and password.
            val session = Session.getInstance(properties, object : Authenticator() {
                override fun getPasswordAuthentication() = PasswordAuthentication(user, password)
            })
            val message = MimeMessage(session).apply {
                setFrom(InternetAddress(sender))
                // recipients may hold several comma-separated addresses. A malformed one makes
                // InternetAddress.parse throw, as a bad sender does in InternetAddress.
                setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients))
                setSubject(subject, "UTF-8")
                setText(body, "UTF-8")
            }
            // Transport.send connects, sends and closes. A failure leaves sendMail as a
            // MessagingException.
            Transport.send(message)
        }
}
