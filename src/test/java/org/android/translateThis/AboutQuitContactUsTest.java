/*
 * Drives About, Quit and ContactUsActivity under Robolectric and checks what they do through
 * shadows: the next started intent, the latest toast and the finishing state. The contact-us tests
 * start a GreenMail SMTP server on the host and port from the same system properties that Mail
 * reads, so the activity's mail lands locally. The password given to that server decides whether
 * the activity's login succeeds. Whatever server is left running is stopped after each test.
 */
package org.android.translateThis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The About and Quit tabs, and the feedback mail sent from Contact us to GreenMail. */
@RunWith(RobolectricTestRunner.class)
public class AboutQuitContactUsTest {

	/**
	 * Set only by startMailServer, so it stays null in tests that never send mail; that is why the
	 * stop below is guarded.
	 */
	private GreenMail greenMail;

	@After
	public void stopMailServer() {
		if (greenMail != null) {
			greenMail.stop();
		}
	}

	@Test
	public void aboutInvitesAFriend() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		about.findViewById(R.id.sendtofriendButton).performClick();
		// getNextStartedActivity removes the intent it returns; the chooser carries the SEND
		// intent inside EXTRA_INTENT.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Hi, you should try out translateThis!", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(about.getText(R.string.invitefriend_text).toString(),
				send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

		// From here Robolectric resolves started intents against installed packages; none handles
		// the chooser, so the same click ends in a toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		about.findViewById(R.id.sendtofriendButton).performClick();
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitFinishesAndLeadsToContactUs() {
		Quit quit = Robolectric.buildActivity(Quit.class).setup().get();
		quit.findViewById(R.id.contactus_button).performClick();
		assertEquals(ContactUsActivity.class.getName(),
				shadowOf(quit).getNextStartedActivity().getComponent().getClassName());
		// Contact us leaves Quit running; only the quit button finishes it.
		assertFalse(quit.isFinishing());
		quit.findViewById(R.id.quit_button).performClick();
		assertTrue(quit.isFinishing());
	}

	@Test
	public void contactUsMailsTheFeedback() throws Exception {
		// This password matches the login the activity sends with, so the send succeeds.
		startMailServer("YOUR_PASSWORD");
		ContactUsActivity contact = contactUs("Great app", "Please add Swedish.");
		assertEquals("Email was sent successfully.", ShadowToast.getTextOfLatestToast());
		assertTrue(contact.isFinishing());

		MimeMessage[] received = greenMail.getReceivedMessages();
		// GreenMail keeps one copy per recipient mailbox, so one message to two addresses counts
		// as two, and each copy lists both addresses in TO.
		assertEquals(2, received.length);
		assertArrayEquals(new String[] { "feedback@mail.example", "feedback@inbox.example" },
				new String[] { received[0].getRecipients(Message.RecipientType.TO)[0].toString(),
						received[0].getRecipients(Message.RecipientType.TO)[1].toString() });
		// The sender is the Google account that contactUs registers, not the SMTP login.
		assertEquals("jane.doe@gmail.com", received[0].getFrom()[0].toString());
		assertEquals("Great app", received[0].getSubject());
		// Trimmed because the received body can carry a trailing line break.
		assertEquals("Please add Swedish.", GreenMailUtil.getBody(received[0]).trim());
	}

	@Test
	public void contactUsKeepsWhatWasTypedWhenNothingIsSent() throws Exception {
		startMailServer("YOUR_PASSWORD");
		// An empty subject makes Mail.send return false without connecting, so the activity stays
		// open with the text still typed.
		ContactUsActivity contact = contactUs("", "Please add Swedish.");
		assertEquals("Email was not sent.", ShadowToast.getTextOfLatestToast());
		assertFalse(contact.isFinishing());
		assertEquals("Please add Swedish.",
				((EditText) contact.findViewById(R.id.emailtext_content)).getText().toString());
		assertEquals(0, greenMail.getReceivedMessages().length);

		// The first server must release the port before a new one binds to it.
		greenMail.stop();
		// A different password makes the server refuse the login, and the activity reports the
		// failure instead of finishing.
		startMailServer("another password");
		contact = contactUs("Great app", "Please add Swedish.");
		assertEquals("There was a problem sending the email.", ShadowToast.getTextOfLatestToast());
		assertFalse(contact.isFinishing());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	private void startMailServer(String password) {
		// Integer.getInteger returns null when mail.smtp.port is unset, and unboxing that null
		// throws, so these tests need the property set.
		greenMail = new GreenMail(new ServerSetup(Integer.getInteger("mail.smtp.port"),
				System.getProperty("mail.smtp.host"), ServerSetup.PROTOCOL_SMTP));
		greenMail.start();
		// Creates the mailbox and the login that the SMTP server checks.
		greenMail.setUser("feedback@mail.example", "feedback@mail.example", password);
	}

	private static ContactUsActivity contactUs(String subject, String text) {
		// Adds the account again on every call, including the second call in the same test.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("jane.doe@gmail.com", "com.google"));
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		((EditText) contact.findViewById(R.id.emailsubject_content)).setText(subject);
		((EditText) contact.findViewById(R.id.emailtext_content)).setText(text);
		// Callers read the toast right after this returns, which relies on the send and its toast
		// finishing within the click.
		contact.findViewById(R.id.emailsendbutton).performClick();
		return contact;
	}
}
