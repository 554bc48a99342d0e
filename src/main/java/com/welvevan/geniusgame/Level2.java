/*
 * Runs a memory matching game of twelve face-down cards that form six pairs. onCreate places each
 * of six values in two random slots and shows every face during a preview in which no card can be
 * clicked. onResume starts a ten-second countdown that drains the progress bar and then turns
 * every card face down and clickable. onClick flips cards; after the second card of a turn it
 * locks the board and schedules flipCardsBack, which hides a matched pair and scores it, or turns
 * both cards back, and then unlocks the board. The best score is kept under "score" in shared
 * preferences.
 */
package com.welvevan.geniusgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class Level2 extends Activity implements View.OnClickListener{
	
    /**
     * An index into this array is a card's board position, and the same index is used in
     * assignments and imageviews.
     */
    private int[] viewIds = { R.id.card_0, R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4, R.id.card_5, R.id.card_6, R.id.card_7, R.id.card_8, R.id.card_9, R.id.card_10, R.id.card_11, };
    /**
     * assignments only holds values 0 to 5, so only card_0 to card_5 appear as faces; index 8,
     * card_back3, is the face-down image.
     */
    private int[] drawableIds = { R.drawable.card_0, R.drawable.card_1, R.drawable.card_2, R.drawable.card_3, R.drawable.card_4, R.drawable.card_5, 
    				R.drawable.card_6, R.drawable.card_7,R.drawable.card_back3};
    /**
     * lastIndex holds the first card of a turn and currentIndex the second; flipCardsBack compares
     * their assigned values.
     */
    private int currentIndex = -1;
    private int lastIndex = -1;
    private static final int NUM_PAIRS = 6;
    private int[] assignments;
    private int flippedCards, foundPairs = 0;
    private TextView found_score_label, found_levels_counter, turns_taken_label, foundPairsLabel;
    private ImageView[] imageviews;
    private int turns_taken = 0;
    private long score,score_retry_level;
    private long timewin;
    private int tempo1 = 10000;
    private int winflag =0;
    private ProgressBar bar;
    Handler handler;
    private SharedPreferences myPref;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myPref = getSharedPreferences("my_prefs", MODE_PRIVATE);
        setContentView(R.layout.activity2);
    	bar = (ProgressBar) findViewById(R.id.progress);
        handler = new Handler();
        foundPairs = 0;
        
        // Set up the assignments array, initialise them to value -1, and then randomise them
        assignments = new int[viewIds.length];
        for(int i=0;i<viewIds.length;i++)
        	assignments[i] = -1;
        
        imageviews = new ImageView[viewIds.length];
        for (int i=0; i< viewIds.length; i++)
        	imageviews[i] = (ImageView)findViewById(viewIds[i]); //Coz we use the imageViews often
        
        
        Random r = new Random();
/*
 * Each card value is put into two random free slots
 */
        for (int i=0; i< viewIds.length/2; i++) {
		// The bound is 12 / (12 / 2) = 2, so each value i from 0 to 5 goes into exactly two slots,
		// filling all twelve.
		for(int j=0;j<viewIds.length/(assignments.length/2);j++) {
			// A random slot is redrawn until it is free; twelve placements into twelve slots means
			// a free slot always remains while placing.
			int newSlot = r.nextInt(viewIds.length);
				while(assignments[newSlot] != -1) 
					newSlot = r.nextInt(viewIds.length);
				assignments[newSlot] =i;
				 System.out.println("Putting " + i + " in slot " + newSlot);
			  }
		}
        
	
	// Add the event handler.
        for (int i=0; i < viewIds.length; i++) {
        	ImageView iv = (ImageView)findViewById(viewIds[i]);
        	iv.setOnClickListener(this);
        }
        
        
        // Set the display to reflect the model.
        for (int i=0; i< viewIds.length; i++) {

        	ImageView iv = (ImageView)findViewById(viewIds[i]);
        	// Faces are shown during the preview, but every card stays unclickable until the
        	// countdown in onResume finishes.
        	iv.setImageResource(drawableIds[assignments[i]]);
	    	imageviews[i].setClickable(false);
        } 
       
        
    }
    public void onClick(View v) {
    
    	// Each card view needs a numeric string tag or parseInt throws; the value is then replaced
    	// by the view's position in viewIds.
    	int clickedViewIndex = Integer.parseInt((String)v.getTag());
    	System.out.println("index is " + clickedViewIndex);
    	
    	// indentify which card has been flipped
    	for (int i=0; i < viewIds.length; i++) {
    		if (v.getId() == viewIds[i]) {
    			clickedViewIndex = i;
	        	ImageView iv = (ImageView)findViewById(viewIds[i]);
	        	iv.setImageResource(drawableIds[assignments[i]]);
	        	// The flipped card is disabled at once, so it cannot be chosen again as the second
	        	// card of the same turn.
	        	imageviews[i].setFocusable(false);
       		 	imageviews[i].setClickable(false);
    		}
    	}
    	
    	// determine if it is first or second card
    	flippedCards++;
    	if (flippedCards == 2) {
    		
    		// A turn is counted for every pair of flips, whether or not the two cards match.
    		turns_taken ++;
    		
    		// store second card flipped in the instance variable
    		currentIndex = clickedViewIndex;

    		// ensure subsequent clicks do not flip more cards over
    		for (ImageView iv:imageviews) {
    			 iv.setFocusable(false);
    			 iv.setClickable(false);
    		}
    		
    		// reset the flip counter to 0
    		flippedCards = 0;
    		

    		// call a delayed method call to method flipCardsBack
    		handler.postDelayed(flipCardsBack, 750);
    	}
    	else {
    		// store first card flipped in the instance variable
    		lastIndex = clickedViewIndex;
    	}
    	
    }
    
    /**
     * Runs 750 ms after the second flip, so the player sees both faces before the board changes.
     */
    Runnable flipCardsBack = new Runnable() {
    	public void run() {
    		// A match means both positions were given the same value in onCreate.
    		if (assignments[currentIndex] == assignments[lastIndex]) {
    			// remove the matched pair from the board
    			findViewById(viewIds[lastIndex]).setVisibility(View.INVISIBLE);
        		findViewById(viewIds[currentIndex]).setVisibility(View.INVISIBLE);
        		foundPairs ++;
        		// Each pair adds 500, so clearing all six pairs gives 3000.
        		score=score+500;
        		long previous_score = myPref.getLong("score",0); 
        		
        		// With a stored 1500 and a score of 1500 after the third pair, the value is
        		// written again; a lower score leaves the stored value unchanged.
        		if(score>=previous_score){
        			 SharedPreferences.Editor editor = myPref.edit();
        		              	 editor.putLong("score", score).commit();
        	        }
        		
    			// The sixth match completes the board and sets winflag.
    			if(foundPairs == NUM_PAIRS) {
    				win();
    				winflag=1;
    			}
    		}
    		else {
    			// flip 'em back
        		((ImageView)findViewById(viewIds[currentIndex])).setImageResource(drawableIds[8]);
        		((ImageView)findViewById(viewIds[lastIndex])).setImageResource(drawableIds[8]);
    		}
    		// allow user to click again
    		for (ImageView iv:imageviews) {
    			 // All cards become clickable again, including the ones hidden after a match.
    			 iv.setFocusable(true);
    			 iv.setClickable(true);
    		}
    	}
    };
    
    private void win(){
    }
    
    private void lose(){
    	findViewById(R.id.board).setVisibility(View.INVISIBLE);
    }
    @Override
    protected void onResume(){
    	AdView mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder()
	    .build();
	    mAdView.loadAd(adRequest);
	    // Each resume starts a new preview countdown that ticks every 100 ms.
	    new CountDownTimer(tempo1, 100) { //CountDownTimer(long millisInFuture, long countDownInterval)
		     
		     public void onTick(long millisUntilFinished){
		    	 bar.incrementProgressBy(1);
		    	 // The bar shows the share of time left: with 7500 ms remaining, 7500 / 10000 *
		    	 // 100 gives 75.
		    	 int dtotal=(int)(((double)millisUntilFinished/tempo1)*100);
		    	 bar.setProgress(dtotal);
		     }
		     
		     public void onFinish(){
		    	 // When the preview ends, every card is turned face down and made clickable, which
		    	 // starts play with no card flipped.
		    	 for (int i=0; i< viewIds.length; i++) {

		         	((ImageView)findViewById(viewIds[i])).setImageResource(drawableIds[8]);
		         	imageviews[i].setClickable(true);
		         } 
		    	 // Resetting the counter makes the next click the first card of a turn.
		    	 flippedCards = 0;
		    	 Toast.makeText(getApplicationContext(), "The game start now", Toast.LENGTH_LONG).show();
		     }
		 
		  }.start();
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
			super.onResume();
		
    }
    @Override
    protected void onPause(){
		super.onPause();
	}
  //Pop-up message quitting the app
    
	@Override
	public void onBackPressed() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Message");
		alertDialog.setMessage("Do you really want exit?");
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,"Yes",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				quit();
			}
		});
		// No only closes the dialog, and the game keeps its state.
		alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,"No",new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	
	}

public void quit()
{
	finish();
}
}
