/*
 * Builds one MimeMessage from the fields set beforehand and hands it to Transport.send, which
 * connects, logs in with the constructor's user and password, and delivers it. All four setters
 * must run before send(), which reads to, from, subject and body without null checks. Host and
 * port are read again on every send, so a change to the system properties between sends takes
 * effect.
 */
package org.android.translateThis;

import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends one plain-text message through SMTP with JavaMail, logging in with the given user and
 * password. The server is read from the system properties mail.smtp.host and mail.smtp.port,
 * which default to Gmail's, where the From address is.
 */
public class Mail {

	/**
	 * Used only as the SMTP login; the From header comes from the separate from field.
	 */
	private final String user;
	private final String password;
	private String[] to;
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Returns false, sending nothing, when the subject or the body is empty, and true once the
	 * server has taken the message. A refused login or an unreachable server throws.
	 */
	public boolean send() throws Exception {
		// Checked before any connection is made, so an empty subject or body costs no network
		// work; a null subject or body throws NullPointerException here instead.
		if (subject.length() == 0 || body.length() == 0) {
			return false;
		}

		Properties props = new Properties();
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
		props.put("mail.smtp.auth", "true");
		// Gmail asks for TLS on 587; a server that offers no STARTTLS is spoken to in plain text.
		props.put("mail.smtp.starttls.enable", "true");

		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(from));
		// A malformed address makes the InternetAddress constructor throw before anything is sent;
		// every address becomes a TO recipient of the same single message.
		InternetAddress[] addresses = new InternetAddress[to.length];
		for (int i = 0; i < to.length; i++) {
			addresses[i] = new InternetAddress(to[i]);
		}
		msg.setRecipients(Message.RecipientType.TO, addresses);
		msg.setSubject(subject);
		msg.setText(body);
		msg.setSentDate(new Date());

		// Throws when connecting, logging in or delivering fails, so the true below is reached
		// only after the server has accepted the message.
		Transport.send(msg, user, password);
		return true;
	}
}
