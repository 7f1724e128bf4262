/*
 * Presents the game's options screen and keeps each option widget in step with TKSettings, plus
 * the audio flag held in TJSettings. onCreate inflates the options layout into the scroll screen.
 * init looks up every widget and attaches a listener that writes each change straight to settings.
 * refreshUi then copies the stored values back into the widgets. Score spinners convert between
 * positions and values through small index tables. The player-count spinner stores its position
 * plus one and hides the unused player rows, and the options menu opens a help page.
 */
package com.rennedor.tenthousand;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rennedor.framework.TJSettings;
import com.rennedor.tenthousandlite.R;

public class TKOptionsScreen extends TKActivityBase
{
   /**
    * Each widget field is assigned once in init and read by refreshUi and the listeners. All of
    * them stay null until init runs, so neither refreshUi nor refreshPlayerElements may be called
    * earlier.
    */
   private Spinner minStartScoreSpinner;
   private Spinner scoreTargetSpinner;
   private CheckBox extraMultiplesCheckbox;
   private CheckBox forceReRollOnAllSelectedCheckbox;
   private CheckBox oneLastTurnToWinCheckbox;
   private CheckBox farklePenaltyCheckbox;
   private CheckBox smallStraightCheckbox;
   private CheckBox threePairsCheckbox;
   private CheckBox diceAnimationsCheckbox;
   private CheckBox scoringHintsCheckbox;
   private CheckBox audioCheckbox;
   private CheckBox autoSelectScorableDiceCheckbox;
   private CheckBox uploadScoresCheckbox;
   private Spinner computerAggressionSpinner;
   private Spinner computerSpeedSpinner;
   private Spinner computerRandomnessSpinner;
   private Spinner numberOfPlayersSpinner;
   private CheckBox player1TypeCheckbox;
   private CheckBox player2TypeCheckbox;
   private CheckBox player3TypeCheckbox;
   private CheckBox player4TypeCheckbox;
   private EditText player1NameBox;
   private EditText player2NameBox;
   private EditText player3NameBox;
   private EditText player4NameBox;
   private TextView player1Label;
   private TextView player2Label;
   private TextView player3Label;
   private TextView player4Label;

   /**
    * Order matters here. The options layout must be inflated into ContentTable before init, or its
    * findViewById calls would not find the option widgets. init must also run before refreshUi,
    * which dereferences the fields init assigns.
    */
   @Override
   public void onCreate (Bundle savedInstanceState)
   {
      super.onCreate (savedInstanceState);

      setContentView (R.layout.tk_scroll_view_screen);

      TextView headerLabel = (TextView) findViewById (R.id.HeaderLabel);
      headerLabel.setText ("Options");

      TableLayout contentTable = (TableLayout) findViewById(R.id.ContentTable);
      LayoutInflater inflater = (LayoutInflater) this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      // Passing contentTable as the root attaches the inflated rows to it, so they join the
      // activity's view tree where findViewById can reach them.
      inflater.inflate(R.layout.tk_options_screen, contentTable);

      init();
      refreshUi();
   }

   /**
    * Copies each stored setting into its widget. CheckBox.setChecked does not fire an
    * OnClickListener, so no checkbox setting is written back here. The name boxes differ: their
    * TextWatchers are already attached, and setText triggers afterTextChanged, which stores the
    * same name again.
    */
   protected void refreshUi()
   {
      // Stored scores go through the index tables. A value that is not in the table lands on
      // position 2, the 750 entry.
      minStartScoreSpinner.setSelection(
         getMinStartScoreIndex(TKSettings.getMinimumScoreRequired()));
      scoreTargetSpinner.setSelection(
         getScoreTargetIndex(TKSettings.getScoreTarget()));
      extraMultiplesCheckbox.setChecked(
         TKSettings.isExtraMultiplesEnabled());
      forceReRollOnAllSelectedCheckbox.setChecked(
         TKSettings.isForceRollOnAllSelectedEnabled());
      oneLastTurnToWinCheckbox.setChecked(
         TKSettings.isOneLastTurnEnabled());
      farklePenaltyCheckbox.setChecked(
         TKSettings.isFarklePenaltyEnabled());
      smallStraightCheckbox.setChecked(
         TKSettings.isSmallStraightScoringEnabled());
      threePairsCheckbox.setChecked(
         TKSettings.isThreePairScoringEnabled());
      diceAnimationsCheckbox.setChecked(
         TKSettings.isDiceAnimationsEnabled());
      scoringHintsCheckbox.setChecked(
         TKSettings.isScoringHintsEnabled());
      audioCheckbox.setChecked(
         TJSettings.isAudioEnabled());
      autoSelectScorableDiceCheckbox.setChecked(
         TKSettings.isAutoSelectScorableDiceEnabled());
      uploadScoresCheckbox.setChecked(
         TKSettings.isUploadScoresEnabled());
      // Computer factors are stored as spinner indexes, so they are used as positions with no
      // conversion.
      computerAggressionSpinner.setSelection(
         TKSettings.getComputerAggressionFactorIndex());
      computerSpeedSpinner.setSelection(
         TKSettings.getComputerSpeedFactorIndex());
      computerRandomnessSpinner.setSelection(
         TKSettings.getComputerRandomFactorIndex());
      // The stored player count is 1-based while spinner positions are 0-based, so 3 players
      // selects position 2. The player-count listener adds the 1 back.
      numberOfPlayersSpinner.setSelection(
         TKSettings.getNumberOfPlayers() - 1);
      // A checked type box means a human player (type 0)
      player1TypeCheckbox.setChecked(TKSettings.getPlayer1Type() == TKSettings.PLAYER_TYPE_HUMAN);
      player2TypeCheckbox.setChecked(TKSettings.getPlayer2Type() == TKSettings.PLAYER_TYPE_HUMAN);
      player3TypeCheckbox.setChecked(TKSettings.getPlayer3Type() == TKSettings.PLAYER_TYPE_HUMAN);
      player4TypeCheckbox.setChecked(TKSettings.getPlayer4Type() == TKSettings.PLAYER_TYPE_HUMAN);
      player1NameBox.setText(TKSettings.getPlayer1Name());
      player2NameBox.setText(TKSettings.getPlayer2Name());
      player3NameBox.setText(TKSettings.getPlayer3Name());
      player4NameBox.setText(TKSettings.getPlayer4Name());
      // Runs last so that row visibility matches the player count just loaded.
      refreshPlayerElements();
   }

   /**
    * Binds each field to its view and attaches one listener per widget. Every listener writes to
    * settings at once, with no separate save step on this screen.
    */
   private void init()
   {
      minStartScoreSpinner = (Spinner) findViewById (R.id.MinimumStartScorePicker);
      scoreTargetSpinner = (Spinner) findViewById (R.id.ScoreTargetPicker);
      extraMultiplesCheckbox = (CheckBox) findViewById (R.id.ExtraMultiplesCheckbox);
      forceReRollOnAllSelectedCheckbox = (CheckBox) findViewById (R.id.ForceRollOnAllSelectedCheckbox);
      oneLastTurnToWinCheckbox = (CheckBox) findViewById (R.id.OneLastTurnToWinCheckbox);
      farklePenaltyCheckbox = (CheckBox) findViewById (R.id.FarklePenaltyCheckbox);
      smallStraightCheckbox = (CheckBox) findViewById (R.id.SmallStraightScoringCheckbox);
      threePairsCheckbox = (CheckBox) findViewById (R.id.ThreePairsScoring);
      diceAnimationsCheckbox = (CheckBox) findViewById (R.id.DiceRollingAnimation);
      scoringHintsCheckbox = (CheckBox) findViewById (R.id.ShowScoringHints);
      audioCheckbox = (CheckBox) findViewById (R.id.GameSounds);
      autoSelectScorableDiceCheckbox = (CheckBox) findViewById (R.id.AutoSelectScorableDice);
      uploadScoresCheckbox = (CheckBox) findViewById (R.id.UploadPlayerScores);
      computerAggressionSpinner = (Spinner) findViewById (R.id.ComputerAggressionPicker);
      computerSpeedSpinner = (Spinner) findViewById (R.id.ComputerSpeedPicker);
      computerRandomnessSpinner = (Spinner) findViewById (R.id.ComputerRandomnessPicker);
      numberOfPlayersSpinner = (Spinner) findViewById (R.id.NumberOfPlayersPicker);
      player1TypeCheckbox = (CheckBox) findViewById (R.id.Player1Type);
      player2TypeCheckbox = (CheckBox) findViewById (R.id.Player2Type);
      player3TypeCheckbox = (CheckBox) findViewById (R.id.Player3Type);
      player4TypeCheckbox = (CheckBox) findViewById (R.id.Player4Type);
      player1NameBox = (EditText) findViewById (R.id.Player1NameEditBox);
      player2NameBox = (EditText) findViewById (R.id.Player2NameEditBox);
      player3NameBox = (EditText) findViewById (R.id.Player3NameEditBox);
      player4NameBox = (EditText) findViewById (R.id.Player4NameEditBox);
      player1Label = (TextView) findViewById (R.id.Player1HeaderLabel);
      player2Label = (TextView) findViewById (R.id.Player2HeaderLabel);
      player3Label = (TextView) findViewById (R.id.Player3HeaderLabel);
      player4Label = (TextView) findViewById (R.id.Player4HeaderLabel);

      minStartScoreSpinner.setOnItemSelectedListener (new OnItemSelectedListener()
      {
         public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
         {
            // The position is turned into a score by getMinStartScoreValue, so position 1 stores
            // 500.
            TKSettings.setMinimumScoreRequired (getMinStartScoreValue (parent.getSelectedItemPosition()));
         }

         // Left empty, so losing the selection keeps the last stored value.
         public void onNothingSelected (AdapterView<?> parent) {}
      });

      scoreTargetSpinner.setOnItemSelectedListener (new OnItemSelectedListener()
      {
         public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
         {
            TKSettings.setScoreTarget (getScoreTargetValue (parent.getSelectedItemPosition()));
         }

         public void onNothingSelected (AdapterView<?> parent) {}
      });

      extraMultiplesCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            // A click listener reads the checkbox state after the click has toggled it, so the
            // stored flag equals what the user now sees.
            TKSettings.setExtraMultiplesEnabled (((CheckBox) v).isChecked());
         }
      });

      forceReRollOnAllSelectedCheckbox.setOnClickListener(new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setForceRollOnAllSelectedEnabled (((CheckBox) v).isChecked());
         }
      });

      oneLastTurnToWinCheckbox.setOnClickListener(new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setOneLastTurnEnabled (((CheckBox) v).isChecked());
         }
      });

      farklePenaltyCheckbox.setOnClickListener(new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setFarklePenaltyEnabled (((CheckBox) v).isChecked());
         }
      });

      smallStraightCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setSmallStraightScoringEnabled (((CheckBox) v).isChecked());
         }
      });

      threePairsCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setThreePairScoringEnabled (((CheckBox) v).isChecked());
         }
      });

      diceAnimationsCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setDiceAnimationsEnabled (((CheckBox) v).isChecked());
         }
      });

      scoringHintsCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setScoringHintsEnabled (((CheckBox) v).isChecked());
         }
      });

      audioCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            // Audio lives in TJSettings rather than TKSettings. The checked state is passed in, so
            // the stored flag follows the box.
            TJSettings.toggleAudioEnabled (((CheckBox) v).isChecked());
         }
      });

      autoSelectScorableDiceCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setAutoSelectScorableDiceEnabled(((CheckBox) v).isChecked());
         }
      });

      uploadScoresCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setUploadScoresEnabled(((CheckBox) v).isChecked());
         }
      });

      computerAggressionSpinner.setOnItemSelectedListener (new OnItemSelectedListener()
      {
         public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
         {
            // The position is narrowed to byte and stored as the index itself, matching how
            // refreshUi reads it back.
            TKSettings.setComputerAggressionFactorIndex ((byte) parent.getSelectedItemPosition());
         }

         public void onNothingSelected (AdapterView<?> parent) {}
      });

      computerSpeedSpinner.setOnItemSelectedListener (new OnItemSelectedListener()
      {
         public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
         {
            TKSettings.setComputerSpeedFactorIndex ((byte) parent.getSelectedItemPosition());
         }

         public void onNothingSelected (AdapterView<?> parent) {}
      });

      computerRandomnessSpinner.setOnItemSelectedListener (new OnItemSelectedListener()
      {
         public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
         {
            TKSettings.setComputerRandomFactorIndex ((byte) parent.getSelectedItemPosition());
         }

         public void onNothingSelected (AdapterView<?> parent) {}
      });

      numberOfPlayersSpinner.setOnItemSelectedListener (new OnItemSelectedListener()
      {
         public void onItemSelected (AdapterView<?> parent, View view, int position, long id)
         {
            // Position 0 means one player, so 1 is added, and the visible player rows are updated
            // at once. Rows hidden this way keep their stored names and types.
            TKSettings.setNumberOfPlayers ((byte) (parent.getSelectedItemPosition() + 1));
            refreshPlayerElements();
         }

         public void onNothingSelected (AdapterView<?> parent) {}
      });

      player1TypeCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            // Checked maps to PLAYER_TYPE_HUMAN and unchecked to PLAYER_TYPE_DEVICE. All four
            // players use the same rule.
            TKSettings.setPlayer1Type (((CheckBox) v).isChecked() ?
               TKSettings.PLAYER_TYPE_HUMAN : TKSettings.PLAYER_TYPE_DEVICE);
         }
      });

      player2TypeCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setPlayer2Type (((CheckBox) v).isChecked() ?
               TKSettings.PLAYER_TYPE_HUMAN : TKSettings.PLAYER_TYPE_DEVICE);
         }
      });

      player3TypeCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setPlayer3Type (((CheckBox) v).isChecked() ?
               TKSettings.PLAYER_TYPE_HUMAN : TKSettings.PLAYER_TYPE_DEVICE);
         }
      });

      player4TypeCheckbox.setOnClickListener (new OnClickListener()
      {
         public void onClick (View v)
         {
            TKSettings.setPlayer4Type (((CheckBox) v).isChecked() ?
               TKSettings.PLAYER_TYPE_HUMAN : TKSettings.PLAYER_TYPE_DEVICE);
         }
      });

      player1NameBox.addTextChangedListener (new TextWatcher()
      {
         public void onTextChanged (CharSequence s, int start, int before, int count) {}

         public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

         // Only afterTextChanged does any work. Every edit, including each keystroke and the
         // setText in refreshUi, stores the box's full current text as the player's name. An empty
         // box stores an empty name.
         public void afterTextChanged (Editable s)
         {
            TKSettings.setPlayer1Name (s.toString());
         }
      });

      player2NameBox.addTextChangedListener (new TextWatcher()
      {
         public void onTextChanged (CharSequence s, int start, int before, int count) {}

         public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

         public void afterTextChanged (Editable s)
         {
            TKSettings.setPlayer2Name (s.toString());
         }
      });

      player3NameBox.addTextChangedListener (new TextWatcher()
      {
         public void onTextChanged (CharSequence s, int start, int before, int count) {}

         public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

         public void afterTextChanged (Editable s)
         {
            TKSettings.setPlayer3Name (s.toString());
         }
      });

      player4NameBox.addTextChangedListener (new TextWatcher()
      {
         public void onTextChanged (CharSequence s, int start, int before, int count) {}

         public void beforeTextChanged (CharSequence s, int start, int count, int after) {}

         public void afterTextChanged (Editable s)
         {
            TKSettings.setPlayer4Name (s.toString());
         }
      });
   }

   /**
    * Maps a stored minimum start score to its spinner position: 0 to 0, 500 to 1, 750 to 2 and
    * 1000 to 3. Any other value, such as 600, also gives 2, because 750 shares the default branch.
    */
   private static final int getMinStartScoreIndex (int actualScoreValue)
   {
      switch (actualScoreValue)
      {
         case 0: return 0;
         case 500: return 1;
         case 750:
         default: return 2;
         case 1000: return 3;
      }
   }

   /**
    * Maps a score target to its spinner position: 3000 to 0, 5000 to 1, 7500 to 2, and 10000 or
    * any unlisted value to 3.
    */
   private static final int getScoreTargetIndex (int actualScoreValue)
   {
      switch (actualScoreValue)
      {
         case 3000: return 0;
         case 5000: return 1;
         case 7500: return 2;
         case 10000:
         default: return 3;
      }
   }

   /**
    * Inverse of getMinStartScoreIndex. Any position outside 0..3 returns 750, the same value as
    * position 2. A round trip turns an unlisted stored score such as 600 into 750 once the spinner
    * listener writes it.
    */
   private static final int getMinStartScoreValue (int spinnerIndex)
   {
      switch (spinnerIndex)
      {
         case 0: return 0;
         case 1: return 500;
         case 2:
         default: return 750;
         case 3: return 1000;
      }
   }

   /**
    * Inverse of getScoreTargetIndex. Positions other than 0, 1 and 2 return 10000.
    */
   private static final int getScoreTargetValue (int spinnerIndex)
   {
      switch (spinnerIndex)
      {
         case 0: return 3000;
         case 1: return 5000;
         case 2: return 7500;
         case 3:
         default: return 10000;
      }
   }

   /**
    * Shows player rows 1 through the stored count and hides the rest with INVISIBLE, which keeps
    * their space in the layout. With 2 players, rows 1 and 2 are visible and rows 3 and 4 are
    * hidden. Row 1 is visible for any count of 1 or more.
    */
   private void refreshPlayerElements()
   {
      int numberOfPlayers = TKSettings.getNumberOfPlayers();
      int visibility = numberOfPlayers >= 1 ? View.VISIBLE : View.INVISIBLE;
      player1Label.setVisibility (visibility);
      player1NameBox.setVisibility (visibility);
      player1TypeCheckbox.setVisibility (visibility);
      visibility = numberOfPlayers >= 2 ? View.VISIBLE : View.INVISIBLE;
      player2Label.setVisibility (visibility);
      player2NameBox.setVisibility (visibility);
      player2TypeCheckbox.setVisibility (visibility);
      visibility = numberOfPlayers >= 3 ? View.VISIBLE : View.INVISIBLE;
      player3Label.setVisibility (visibility);
      player3NameBox.setVisibility (visibility);
      player3TypeCheckbox.setVisibility (visibility);
      visibility = numberOfPlayers >= 4 ? View.VISIBLE : View.INVISIBLE;
      player4Label.setVisibility (visibility);
      player4NameBox.setVisibility (visibility);
      player4TypeCheckbox.setVisibility (visibility);
   }

   /**
    * Returning true lets Android show the inflated menu.
    */
   @Override
   public boolean onCreateOptionsMenu (Menu menu)
   {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate (R.menu.tk_options_menu, menu);
      return true;
   }

   /**
    * The help item opens the options help page in TKWebScreen and reports the event as handled.
    * Any other item goes to the base class.
    */
   @Override
   public boolean onOptionsItemSelected (MenuItem item)
   {
      switch (item.getItemId())
      {
         case R.id.HelpMenuItem:
            TKWebScreen.launch (this, TKGlobals.formatHelpUrl ("OptionsHelp"), "Help", false);
            return true;

         default:
            return super.onOptionsItemSelected (item);
      }
   }
}
