/*
 * Robolectric tests for the Level2 memory game with twelve cards. The cards first show their faces
 * for a ten-second preview while a progress bar fills, then turn down and become clickable. setUp
 * records each card's preview face as the drawable resource ID it was made from, so the tests can
 * pick matching and non-matching pairs even though positions are shuffled. The tests cover the 750
 * ms turn-back, pair removal, the saved "score", a flip made before stop and restart, and the exit
 * dialog.
 */
package com.welvevan.geniusgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Level2Test {

	private ActivityController<Level2> controller;
	private Level2 game;
	private final ImageView[] cards = new ImageView[12];
	/** The face each card shows during the preview. */
	private final int[] faces = new int[12];

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Level2.class).setup();
		game = controller.get();
		for (int i = 0; i < cards.length; i++) {
			// Cards are looked up by the names "card_0" to "card_11", so the layout IDs must
			// follow that pattern.
			cards[i] = game.findViewById(game.getResources().getIdentifier("card_" + i, "id", game.getPackageName()));
			faces[i] = shown(cards[i]);
		}
	}

	private static int shown(ImageView view) {
		// The shadow keeps the resource ID the drawable was created from, which identifies the
		// picture shown.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cardsShowTheirFacesForTenSecondsThenTurnDown() {
		String[] drawn = new String[cards.length];
		for (int i = 0; i < cards.length; i++) {
			drawn[i] = game.getResources().getResourceEntryName(faces[i]);
			assertFalse(cards[i].isClickable());
		}
		// Sorting the resource names drops the shuffled order, so the string match proves that six
		// faces each appear exactly twice.
		Arrays.sort(drawn);
		assertEquals("[card_0, card_0, card_1, card_1, card_2, card_2, card_3, card_3, card_4, card_4, "
				+ "card_5, card_5]", Arrays.toString(drawn));
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		// Halfway through the ten-second preview the bar should read about 50, within a tolerance
		// of 2.
		assertEquals(50, ((ProgressBar) game.findViewById(R.id.progress)).getProgress(), 2);
		assertFalse(cards[0].isClickable());
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		for (ImageView card : cards) {
			assertEquals(R.drawable.card_back3, shown(card));
			assertTrue(card.isClickable());
		}
		assertEquals("The game start now", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twoDifferentCardsTurnBackAndAPairIsRemovedAndScored() {
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		// Both searches start at card 1. other stops at the first face unlike card 0's, and twin
		// at the card holding card 0's face; twin always exists because each face appears twice.
		int other = 1, twin = 1;
		while (faces[other] == faces[0])
			other++;
		while (faces[twin] != faces[0])
			twin++;

		cards[0].performClick();
		cards[other].performClick();
		assertEquals(faces[0], shown(cards[0]));
		assertEquals(faces[other], shown(cards[other]));
		// While two cards are face up, every card is locked against clicks.
		for (ImageView card : cards)
			assertFalse(card.isClickable());
		// At 749 ms the faces are still up and at 750 ms both are down, which pins the turn-back
		// delay at exactly 750 ms.
		ShadowLooper.idleMainLooper(749, TimeUnit.MILLISECONDS);
		assertEquals(faces[other], shown(cards[other]));
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(R.drawable.card_back3, shown(cards[0]));
		assertEquals(R.drawable.card_back3, shown(cards[other]));
		assertEquals(View.VISIBLE, cards[other].getVisibility());

		cards[0].performClick();
		cards[twin].performClick();
		ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, cards[0].getVisibility());
		assertEquals(View.INVISIBLE, cards[twin].getVisibility());
		// One matched pair is worth 500 in the "score" preference.
		assertEquals(500, game.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getLong("score", 0));
		// Once the pair is gone, the remaining cards can be clicked again.
		assertTrue(cards[other].isClickable());
	}

	@Test
	public void aCardFlippedBeforeLeavingIsTurnedDownAndPairsWithNoneOnReturn() {
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		cards[0].performClick();
		// A full stop-and-return cycle on the activity, then ten seconds so any preview timer
		// restarted on return has run out.
		controller.pause().stop().restart().start().resume();
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(R.drawable.card_back3, shown(cards[0]));
		cards[0].performClick();
		ShadowLooper.idleMainLooper(750, TimeUnit.MILLISECONDS);
		// Flipped alone after the return, card 0 stays face up and visible past 750 ms: the flip
		// made before leaving no longer counts as the first card of a pair.
		assertEquals(View.VISIBLE, cards[0].getVisibility());
		assertEquals(faces[0], shown(cards[0]));
	}

	@Test
	public void backAsksBeforeExiting() {
		game.onBackPressed();
		assertEquals("Do you really want exit?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}
}
