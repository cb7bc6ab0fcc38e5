/*
 * Does the mail work in doInBackground, off the main thread. It unpacks positional arguments,
 * opens a JavaMail session that authenticates with the sender's own address and password, adds the
 * recipients and sends. The result reaches onPostExecute on the main thread as a Boolean, and the
 * activity given at construction is used only there, to show the toast.
 */
package com.talvirio.mail;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * execute(from, password, recipients, subject, body) sends one mail through the SMTP server of the
 * sender's domain on port 587, logged in as the sender; a toast tells whether it was sent.
 */
public class SendMailTask extends AsyncTask<Object, Void, Boolean> {
    private Activity activity;

    public SendMailTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Boolean doInBackground(Object... args) {
        // The arguments are positional casts: index 0 is the sender, 1 the password, 2 a List of
        // recipient strings, 3 the subject and 4 the body. A wrong type at any index throws
        // ClassCastException, which the MessagingException catch does not cover.
        final String from = (String) args[0];
        final String password = (String) args[1];
        Properties props = new Properties();
        // The host is the text after the first '@'. With no '@', indexOf returns -1, so
        // substring(0) makes the whole value the host.
        props.put("mail.smtp.host", from.substring(from.indexOf('@') + 1));
        props.put("mail.smtp.port", "587");
        props.put("mail.smtp.auth", "true");
        // STARTTLS upgrades the port-587 connection to TLS before the login that the auth flag
        // requires.
        props.put("mail.smtp.starttls.enable", "true");
        // The session calls back here for credentials when it logs in, so the full sender address
        // serves as the user name.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(from, password);
            }
        });
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(from));
            // Every recipient goes into To, none into Cc or Bcc. An empty list adds none, and the
            // send then fails into the catch.
            for (String recipient : (List<String>) args[2]) {
                message.addRecipient(Message.RecipientType.TO, new InternetAddress(recipient));
            }
            message.setSubject((String) args[3]);
            message.setText((String) args[4]);
            Transport.send(message);
            return true;
        } catch (MessagingException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // Runs on the main thread after doInBackground, which is why the toast is shown here.
        Toast.makeText(activity, sent ? "Report sent" : "Report could not be sent", Toast.LENGTH_SHORT).show();
    }
}
