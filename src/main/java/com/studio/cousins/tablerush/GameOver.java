/*
 * Shows the final score passed in from the game screen, compares it with a best score kept in this
 * activity's private preferences, and plays looping background music while it is open. onCreate
 * reads the "Score" extra, shows it, then calls checkHigh, which may overwrite the stored best.
 * The home, exit and retry handlers each play the click sound and stop the music before leaving.
 */
package com.studio.cousins.tablerush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class GameOver extends AppCompatActivity
{
   Button home_btn, exit_over, retry_btn;
   TextView scoremain, scorehigh;
   String score;
   MediaPlayer btn, bgm;
   /**
    * Holds the activity-private preferences; the best score lives under the name "key".
    */
   SharedPreferences Hscore;
   public void onHome(View view) {
      btn.start();
      bgm.stop();
      Intent end = new Intent(this, StartActivity.class);
      startActivity(end);
      finish();
   }

   /**
    * Finishes the activity, then System.exit(0) ends the whole process.
    */
   public void onExit(View view) {
      btn.start();
      bgm.stop();
      finish();
      System.exit(0);
   }

   public void onRetry(View view) {
      btn.start();
      bgm.stop();
      Intent end = new Intent(this, TableRush.class);
      startActivity(end);
      finish();
   }
   //function that checks the High score of a player
   public void checkHigh() {
      Hscore = getPreferences(Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = Hscore.edit();
      // Falls back to 0 when nothing has been stored yet, so a first game scoring 0 shows "High
      // Score: 0".
      final int High = Hscore.getInt("key", 0);
      // The "Score" extra must be a decimal integer string; otherwise Integer.valueOf throws.
      int current_score = Integer.valueOf(score);
      // Only a strictly higher score is saved: with 12 stored, a score of 15 saves 15 and shows
      // the "new high score" text, while a score of 12 shows "High Score: 12".
      if (High < current_score) {
         editor.putInt("key", current_score);
         editor.apply();
         scorehigh.setText("Yay new high score!");
      } else {
         scorehigh.setText("High Score: " + High);
      }
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_game_over);
      btn = MediaPlayer.create(this, R.raw.btn);
      bgm = MediaPlayer.create(this, R.raw.bgmm);
      bgm.setLooping(true);
      bgm.start();
      Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/Berlin.ttf");
      scoremain = findViewById(R.id.scoremain);
      scorehigh = findViewById(R.id.textHigh);
      scorehigh.setTypeface(myCustomFont);
      scoremain.setTypeface(myCustomFont);
      home_btn = findViewById(R.id.home_btn);
      exit_over = findViewById(R.id.exit_btn);
      retry_btn = findViewById(R.id.retry_btn);
      // score stays a string; checkHigh parses it, so that call must come after this line.
      score = getIntent().getStringExtra("Score");
      scoremain.setText("SCORE: " + score);
      checkHigh();
   }
   @Override
   protected void onPause(){
      super.onPause();
      // Pauses rather than stops, so onResume can restart the same player.
      bgm.pause();
   }
   @Override
   protected void onResume(){
      super.onResume();
      bgm.start();
   }
   @Override
   protected void onDestroy(){
      super.onDestroy();
      btn.release();
      bgm.release();
   }
}
