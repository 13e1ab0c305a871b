/*
 * Builds the launcher and walks a table of its tabs, then starts each tab's intent as a separate
 * activity to prove that it opens the right class with its layout. It then advances the paused
 * main looper's clock to check that the banner flipper moves on its own and that Button01 brings
 * it back.
 */
package org.android.translateThis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher shows its four tabs, each of which opens its activity. */
@RunWith(RobolectricTestRunner.class)
public class TranslateTabWidgetTest {

	@Test
	public void startsWithFourTabsAndFlipsItsBanner() {
		TranslateTabWidget widget = Robolectric.buildActivity(TranslateTabWidget.class).setup().get();
		TabHost tabHost = widget.getTabHost();

		assertEquals("translate", tabHost.getCurrentTabTag());
		// Each row holds the tab tag, the indicator label, the activity class and a view id that
		// must exist in that activity's layout.
		Object[][] tabs = { { "translate", "Translate!", TranslateThis.class, R.id.sayItButton },
				{ "speakNow", "Speak Now!", SpeakNow.class, R.id.speechToTextButton },
				{ "about", "About", About.class, R.id.sendtofriendButton },
				{ "quit", "Quit", Quit.class, R.id.quit_button } };
		for (Object[] tab : tabs) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag((String) tab[0]);
			assertEquals(tab[1], shadowOf(spec).getIndicatorLabel());
			Intent intent = shadowOf(spec).getContentAsIntent();
			// asSubclass gives buildActivity the type it needs and throws ClassCastException if a
			// row names a class that is not an Activity.
			Class<? extends Activity> cls = ((Class<?>) tab[2]).asSubclass(Activity.class);
			assertEquals(cls.getName(), intent.getComponent().getClassName());
			// Started from the spec's own intent, apart from the tab host, so any extras in it
			// reach the activity.
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			assertNotNull(cls.getSimpleName() + " shows its layout", activity.findViewById((Integer) tab[3]));
		}

		ViewFlipper flipper = (ViewFlipper) widget.findViewById(R.id.flipper);
		assertEquals(0, flipper.getDisplayedChild());
		// Advances the looper clock by three seconds and runs the messages due by then, so the
		// first automatic flip must fall within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, flipper.getDisplayedChild());

		// Moves the flipper from child 1 back to child 0, using a TranslateAnimation for the
		// incoming view.
		widget.findViewById(R.id.Button01).performClick();
		assertEquals(0, flipper.getDisplayedChild());
		assertTrue(flipper.getInAnimation() instanceof TranslateAnimation);
	}
}
