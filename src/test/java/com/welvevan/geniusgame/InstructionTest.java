/*
 * Robolectric tests for the Instruction screen: they build the activity through its full start-up,
 * read its private MediaPlayer field "ourSong" by reflection, and check the banner view, the
 * looping music across a stop and restart, and the exit dialog that back opens.
 */
package com.welvevan.geniusgame;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InstructionTest {

	private ActivityController<Instruction> controller;
	private Instruction screen;
	private MediaPlayer song;

	@Before
	public void setUp() {
		// Gives every data source a 600000 ms duration and no preparation delay, so the shadowed
		// player can prepare and play at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(Instruction.class).setup();
		screen = controller.get();
		// Read by field name, so renaming ourSong in the activity breaks this test.
		song = ReflectionHelpers.getField(screen, "ourSong");
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs the main looper until idle, so work posted by the button's listener finishes before
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensWithItsBannerAndLoopingMusic() {
		assertNotNull(screen.findViewById(R.id.adView));
		assertTrue(song.isPlaying());
		assertTrue(song.isLooping());
		controller.pause().stop();
		assertFalse(song.isPlaying());
		controller.restart().start().resume();
		assertTrue(song.isPlaying());
	}

	@Test
	public void backAsksBeforeExitingAndNoResumesTheMusic() {
		// Back must pause the music while the dialog is up; the negative button resumes it and
		// leaves the screen open, and the positive button finishes it.
		screen.onBackPressed();
		assertFalse(song.isPlaying());
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(screen.isFinishing());
		assertTrue(song.isPlaying());
		screen.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}
}
