/*
 * Robolectric tests for the QI_Genius picture quiz. Each question is an image, and the right
 * answer is the one of six answer views whose drawable comes from the same resource. Answers are
 * given by dispatching a touch-down event, not a click. Four life views vanish one per wrong
 * answer, and the last loss ends the game, storing "previous_score" and "inter_show" in
 * "my_prefs". The sound players are read by their private field names, and the tests cover level
 * timing, lives, records, finishing all 35 questions and the exit dialog.
 */
package com.welvevan.geniusgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QI_GeniusTest {

	private static final int[] ANSWERS = { R.id.Image_sol1, R.id.Image_sol2, R.id.Image_sol3,
			R.id.Image_sol4, R.id.Image_sol5, R.id.Image_sol6 };
	/**
	 * Ordered by which life disappears first: life4 goes on the first wrong answer and life1 on
	 * the last.
	 */
	private static final int[] LIVES = { R.id.life4, R.id.life3, R.id.life2, R.id.life1 };

	private ActivityController<QI_Genius> controller;
	private QI_Genius quiz;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		controller = Robolectric.buildActivity(QI_Genius.class).setup();
		quiz = controller.get();
	}

	private static int shown(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** The answer view whose picture is (or is not) the question's. */
	private ImageView answer(boolean correct) {
		// Picks the first answer view whose resource equality with the question matches correct;
		// it fails the test if no view qualifies.
		int question = shown(quiz.findViewById(R.id.imageViewLogo));
		for (int id : ANSWERS) {
			ImageView view = quiz.findViewById(id);
			if ((shown(view) == question) == correct)
				return view;
		}
		throw new AssertionError("no such answer");
	}

	private static void touch(View view) {
		// Only an ACTION_DOWN at (0, 0) is sent, so the quiz must react on touch-down.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private void answerRight() {
		touch(answer(true));
		// The next question appears one second after a right answer, so this waits before the next
		// touch.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private void loseAllLives() {
		// One wrong answer per life, four in all; the fourth ends the game.
		for (int i = 0; i < LIVES.length; i++)
			touch(answer(false));
	}

	private String level() {
		return ((TextView) quiz.findViewById(R.id.textViewCurrent)).getText().toString();
	}

	private long saved(String key) {
		// A default of -1 tells a missing key apart from a stored 0.
		return quiz.getSharedPreferences("my_prefs", Context.MODE_PRIVATE).getLong(key, -1);
	}

	private MediaPlayer player(String name) {
		// Field names passed here must match the activity's private MediaPlayer fields.
		return ReflectionHelpers.getField(quiz, name);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnTheFirstQuestionWithItsSixAnswersAndLoopingMusic() {
		assertEquals("Level:1", level());
		// The first question is entry 0 of question_image, and the six answers on screen are
		// entries 0 to 5 of answers_image, compared as sets because their order may differ.
		TypedArray questions = quiz.getResources().obtainTypedArray(R.array.question_image);
		TypedArray answers = quiz.getResources().obtainTypedArray(R.array.answers_image);
		// At least 35 questions, which the 35-answer test below relies on.
		assertTrue(questions.length() >= 35);
		assertEquals(questions.getResourceId(0, 0), shown(quiz.findViewById(R.id.imageViewLogo)));
		Set<Integer> expected = new HashSet<>(), onScreen = new HashSet<>();
		for (int i = 0; i < ANSWERS.length; i++) {
			expected.add(answers.getResourceId(i, 0));
			onScreen.add(shown(quiz.findViewById(ANSWERS[i])));
		}
		assertEquals(expected, onScreen);
		assertNotNull(quiz.findViewById(R.id.adView));
		assertTrue(player("ourSong").isPlaying());
		assertTrue(player("ourSong").isLooping());
		controller.pause().stop();
		assertFalse(player("ourSong").isPlaying());
		controller.restart().start().resume();
		assertTrue(player("ourSong").isPlaying());
	}

	@Test
	public void aRightAnswerShowsTheNextQuestionOneSecondLater() {
		// A second right touch inside the one-second wait must not advance twice; after the wait
		// the level is 2 and the question is entry 1.
		touch(answer(true));
		touch(answer(true));
		assertEquals("correct answer", ShadowToast.getTextOfLatestToast());
		assertTrue(player("correctSound").isPlaying());
		// The level changes exactly at 1000 ms: still "Level:1" at 999 ms and "Level:2" at 1000
		// ms.
		ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
		assertEquals("Level:1", level());
		ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals("Level:2", level());
		int second = quiz.getResources().obtainTypedArray(R.array.question_image).getResourceId(1, 0);
		assertEquals(second, shown(quiz.findViewById(R.id.imageViewLogo)));
	}

	@Test
	public void eachWrongAnswerVibratesAndHidesTheNextLife() {
		Vibrator vibrator = (Vibrator) quiz.getSystemService(Context.VIBRATOR_SERVICE);
		// Only three wrong answers, so the last life stays and the game is not ended. After the
		// nth one, the first n views in LIVES are GONE and the rest VISIBLE.
		for (int lost = 1; lost < LIVES.length; lost++) {
			touch(answer(false));
			assertEquals("wrong answer", ShadowToast.getTextOfLatestToast());
			assertTrue(player("errorSound").isPlaying());
			// Each wrong answer vibrates for 500 ms.
			assertEquals(500, shadowOf(vibrator).getMilliseconds());
			for (int i = 0; i < LIVES.length; i++)
				assertEquals(i < lost ? View.GONE : View.VISIBLE, quiz.findViewById(LIVES[i]).getVisibility());
		}
		// Wrong answers never change the level.
		assertEquals("Level:1", level());
	}

	@Test
	public void losingTheLastLifeSavesTheRecordAndNextClosesTheScreen() {
		// One right answer reaches level 2, so the record and the dialog both report step 2 and
		// inter_show becomes 1.
		answerRight();
		loseAllLives();
		assertEquals(View.GONE, quiz.findViewById(R.id.life1).getVisibility());
		assertTrue(player("loseSong").isPlaying());
		assertTrue(ShadowToast.showedToast("Congratulation  you reached the 2level"));
		assertTrue(ShadowToast.showedToast(quiz.getString(R.string.personal_record)));
		assertEquals(2, saved("previous_score"));
		assertEquals(1, saved("inter_show"));
		assertEquals("Not too bad!But if you want to win, you have do it better and try again!!! "
				+ "Your reached step number 2", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());
	}

	@Test
	public void backAfterTheLastLifeStillAsksBeforeExiting() {
		// Makes the shadowed ourSong answer calls in an invalid state as a real player would;
		// after game over, back must still show the exit dialog, and no must leave the music
		// stopped.
		shadowOf(player("ourSong")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		loseAllLives();
		quiz.onBackPressed();
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quiz.isFinishing());
		assertFalse(player("ourSong").isPlaying());
	}

	@Test
	public void aLowerGameKeepsTheRecord() {
		answerRight();
		answerRight();
		loseAllLives();
		assertEquals(3, saved("previous_score"));
		// Clears earlier toasts so that the showedToast checks below see only the second game.
		ShadowToast.reset();
		// A second quiz on the same preferences; ending it at level 1 must neither announce a
		// record nor lower the stored 3.
		quiz = Robolectric.buildActivity(QI_Genius.class).setup().get();
		loseAllLives();
		assertFalse(ShadowToast.showedToast("Congratulation  you reached the 1level"));
		assertFalse(ShadowToast.showedToast(quiz.getString(R.string.personal_record)));
		assertEquals(3, saved("previous_score"));
	}

	@Test
	public void thirtyFiveRightAnswersCompleteTheScenario() {
		// Thirty-five right answers finish the scenario; the reported step is 36, one past the
		// last answer.
		for (int i = 0; i < 35; i++)
			answerRight();
		assertTrue(player("fireworks").isPlaying());
		assertEquals("Congratulation you completed the Scenario 1!!! Your reached step number 36",
				dialogMessage());
		assertEquals(1, saved("inter_show"));
	}

	@Test
	public void backAsksBeforeExitingAndNoResumesTheMusic() {
		// Lets the song play two seconds so that its paused position is past the start.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		quiz.onBackPressed();
		assertEquals("Do you really want exit?", dialogMessage());
		assertFalse(player("ourSong").isPlaying());
		// The position is taken at the pause; one second passes with the dialog open, and after no
		// the song resumes within 500 ms of that point, so it continues rather than restarts.
		int paused = player("ourSong").getCurrentPosition();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(quiz.isFinishing());
		assertTrue(player("ourSong").isPlaying());
		assertTrue(Math.abs(player("ourSong").getCurrentPosition() - paused) < 500);
		quiz.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(quiz.isFinishing());
	}
}
