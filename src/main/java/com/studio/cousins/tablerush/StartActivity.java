/*
 * Shows activity_start and, when its button is clicked, starts TableRush and finishes itself, so
 * pressing Back from the game does not return here.
 */
package com.studio.cousins.tablerush;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The start screen: its one button starts a game.
 */
public class StartActivity extends AppCompatActivity
{
   public void onStartClick(View view) {
      Intent start = new Intent(this, TableRush.class);
      startActivity(start);
      finish();
   }
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_start);
   }
}
