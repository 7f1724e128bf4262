/*
 * Groups integer identifier constants into nested classes by kind (array, drawable, id, layout,
 * menu, raw, string, style, and an empty attr), so other code can name an item by field instead of
 * by raw number. Within each nested class every value shares the same top 16 bits, such as 0x7f02
 * for drawable and 0x7f09 for id. No two classes share a prefix, so a value from one kind never
 * equals a value from another. The fields are static final int with constant initialisers, so Java
 * copies them into the classes that read them, and those classes must be recompiled to see a
 * changed value.
 */
package com.rennedor.tenthousand;

/**
 * Holds no state and no methods, only nested classes, so callers reach a value as TKR.kind.name
 * and there is no call order to respect.
 */
public final class TKR {
	/**
	 * The six values run from 0x7f060000 to 0x7f060005 in name order. Each name has a string entry
	 * with the same stem ending in _prompt, e.g. computer_speed_array beside computer_speed_prompt
	 * (0x7f050002). Most also have an id Picker with a matching stem, but start_score_array sits
	 * beside MinimumStartScorePicker instead.
	 */
	public static final class array {
		public static final int computer_aggression_array=0x7f060000;
		public static final int computer_randomness_array=0x7f060001;
		public static final int computer_speed_array=0x7f060002;
		public static final int number_of_players_array=0x7f060003;
		public static final int score_target_array=0x7f060004;
		public static final int start_score_array=0x7f060005;
	}
	/**
	 * Declares no members, so no TKR.attr field can be read. Any value added here keeps kinds
	 * apart only if its prefix differs from the ones used by the other nested classes.
	 */
	public static final class attr {
	}
	/**
	 * Values rise by one in the alphabetical order of names, which keeps each button's variants
	 * next to each other, e.g. about_button_down, about_button_states and about_button_up at
	 * 0x7f020000 to 0x7f020002.
	 */
	public static final class drawable {
		public static final int about_button_down=0x7f020000;
		public static final int about_button_states=0x7f020001;
		public static final int about_button_up=0x7f020002;
		public static final int about_disabled=0x7f020003;
		public static final int about_website=0x7f020004;
		public static final int about_website_button_states=0x7f020005;
		public static final int about_website_disabled=0x7f020006;
		public static final int about_website_hover=0x7f020007;
		public static final int back=0x7f020008;
		
		public static final int contact_us=0x7f020009;
		public static final int contact_us_button_states=0x7f02000a;
		public static final int contact_us_disabled=0x7f02000b;
		public static final int contact_us_hover=0x7f02000c;
		public static final int default_ad_background=0x7f02000d;
		/**
		 * Each face has three consecutive values, plain then _disabled then _hover, and faces
		 * follow alphabetical order (five, four, one, six, three, two). A face's pip count
		 * therefore cannot be read from its value: dice_one is 0x7f020014 while dice_two is
		 * 0x7f02001d.
		 */
		public static final int dice_five=0x7f02000e;
		public static final int dice_five_disabled=0x7f02000f;
		public static final int dice_five_hover=0x7f020010;
		public static final int dice_four=0x7f020011;
		public static final int dice_four_disabled=0x7f020012;
		public static final int dice_four_hover=0x7f020013;
		public static final int dice_one=0x7f020014;
		public static final int dice_one_disabled=0x7f020015;
		public static final int dice_one_hover=0x7f020016;
		public static final int dice_six=0x7f020017;
		public static final int dice_six_disabled=0x7f020018;
		public static final int dice_six_hover=0x7f020019;
		public static final int dice_three=0x7f02001a;
		public static final int dice_three_disabled=0x7f02001b;
		public static final int dice_three_hover=0x7f02001c;
		public static final int dice_two=0x7f02001d;
		public static final int dice_two_disabled=0x7f02001e;
		public static final int dice_two_hover=0x7f02001f;
		/**
		 * Stands outside the three-per-face pattern, with one value and no _disabled or _hover
		 * companion.
		 */
		public static final int dice_unknown=0x7f020020;
		/**
		 * Shares its name with raw.farkle (0x7f040001) but not its value, so TKR.drawable.farkle
		 * and TKR.raw.farkle are not interchangeable.
		 */
		public static final int farkle=0x7f020021;
		public static final int forward=0x7f020022;
		public static final int full_header=0x7f020023;
		public static final int full_header_baseline=0x7f020024;
		public static final int full_header_context_area=0x7f020025;
		public static final int full_logo=0x7f020026;
		public static final int game_background=0x7f020027;
		public static final int header_background=0x7f020028;
		public static final int help_button_down=0x7f020029;
		public static final int help_button_states=0x7f02002a;
		public static final int help_button_up=0x7f02002b;
		public static final int help_disabled=0x7f02002c;
		public static final int help_hover=0x7f02002d;
		public static final int home_background=0x7f02002e;
		public static final int home_background_bottom=0x7f02002f;
		public static final int home_background_top=0x7f020030;
		public static final int icon=0x7f020031;
		public static final int more_apps=0x7f020033;
		public static final int more_apps_button_states=0x7f020034;
		public static final int more_apps_disabled=0x7f020035;
		public static final int more_apps_hover=0x7f020036;
		public static final int new_game_button_down=0x7f020037;
		public static final int new_game_button_states=0x7f020038;
		public static final int new_game_button_up=0x7f020039;
		public static final int new_game_disabled=0x7f02003a;
		public static final int options_button_down=0x7f02003b;
		public static final int options_button_states=0x7f02003c;
		public static final int options_button_up=0x7f02003d;
		public static final int options_disabled=0x7f02003e;
		public static final int plain_background=0x7f02003f;
		public static final int refresh=0x7f020040;
		public static final int roll_dice=0x7f020041;
		public static final int roll_dice_button_states=0x7f020042;
		public static final int roll_dice_disabled=0x7f020043;
		public static final int roll_dice_hover=0x7f020044;
		public static final int score_dice=0x7f020045;
		public static final int score_dice_button_states=0x7f020046;
		public static final int score_dice_disabled=0x7f020047;
		public static final int score_dice_hover=0x7f020048;
		public static final int separator=0x7f020049;
		public static final int stats_button_down=0x7f02004a;
		public static final int stats_button_states=0x7f02004b;
		public static final int stats_button_up=0x7f02004c;
		public static final int stats_disabled=0x7f02004d;
	}
	/**
	 * Names are listed alphabetically but values are not, e.g. AboutButton is 0x7f09004c while
	 * AboutButtonContainer is 0x7f09000c. Values instead cluster by related names: the Dice
	 * entries sit at 0x7f090032 to 0x7f09003e, the Player farkle entries at 0x7f090014 to
	 * 0x7f090023, and the MenuItem entries at 0x7f090086 to 0x7f09008b.
	 */
	public static final class id {
		public static final int AboutButton=0x7f09004c;
		public static final int AboutButtonContainer=0x7f09000c;
		public static final int Ad=0x7f090011;
		public static final int AppNameLabel=0x7f090008;
		public static final int AutoSelectScorableDice=0x7f09005c;
		/**
		 * BackButton, RefreshButton and ForwardButton (0x7f090082 to 0x7f090084) sit between
		 * ContentTable at 0x7f090081 and WebContentContainer at 0x7f090085.
		 */
		public static final int BackButton=0x7f090082;
		public static final int ButtonRow=0x7f090001;
		public static final int CancelButton=0x7f090003;
		/**
		 * Each Picker value is one below its Label value (ComputerAggressionPicker 0x7f090061,
		 * Label 0x7f090062). The three computer pickers lie between ComputerAiHeaderSeparator
		 * (0x7f090060) and ComputerAiHeaderSeparatorBottom (0x7f090067).
		 */
		public static final int ComputerAggressionLabel=0x7f090062;
		public static final int ComputerAggressionPicker=0x7f090061;
		public static final int ComputerAiHeaderLabel=0x7f09005f;
		public static final int ComputerAiHeaderSeparator=0x7f090060;
		public static final int ComputerAiHeaderSeparatorBottom=0x7f090067;
		public static final int ComputerRandomnessLabel=0x7f090066;
		public static final int ComputerRandomnessPicker=0x7f090065;
		public static final int ComputerSpeedLabel=0x7f090064;
		public static final int ComputerSpeedPicker=0x7f090063;
		public static final int ContactUsButton=0x7f09000d;
		public static final int ContentTable=0x7f090081;
		public static final int ContxtHeaderImage=0x7f090006;
		public static final int CopyrightLabel=0x7f09000a;
		public static final int CurrentRoundLabel=0x7f090031;
		public static final int DevButton=0x7f090048;
		public static final int DeviceIdLabel=0x7f090053;
		/**
		 * DiceRow is 0x7f090032, and each die then takes two consecutive values, container first.
		 * So DiceN = 0x7f090032 + 2N and DiceNContainer = DiceN − 1, e.g. Dice3 = 0x7f090032 + 6 =
		 * 0x7f090038 and Dice3Container = 0x7f090037.
		 */
		public static final int Dice1=0x7f090034;
		public static final int Dice1Container=0x7f090033;
		public static final int Dice2=0x7f090036;
		public static final int Dice2Container=0x7f090035;
		public static final int Dice3=0x7f090038;
		public static final int Dice3Container=0x7f090037;
		public static final int Dice4=0x7f09003a;
		public static final int Dice4Container=0x7f090039;
		public static final int Dice5=0x7f09003c;
		public static final int Dice5Container=0x7f09003b;
		public static final int Dice6=0x7f09003e;
		public static final int Dice6Container=0x7f09003d;
		public static final int DiceRollingAnimation=0x7f090059;
		public static final int DiceRow=0x7f090032;
		/**
		 * Holds 0x7f090000, the lowest value in this class; ButtonRow, OKButton and CancelButton
		 * follow at 0x7f090001 to 0x7f090003.
		 */
		public static final int EditBox=0x7f090000;
		public static final int EnterLicensePrompt=0x7f090051;
		public static final int ExtraMultiplesCheckbox=0x7f09006a;
		public static final int FarkleImageRow=0x7f090013;
		public static final int FarklePenaltyCheckbox=0x7f09006d;
		public static final int ForceRollOnAllSelectedCheckbox=0x7f09006b;
		public static final int ForwardButton=0x7f090084;
		public static final int GameSounds=0x7f09005b;
		/**
		 * GameplayHeaderLabel (0x7f090054) and GameplayHeaderSeparatorBottom (0x7f09005e) bracket
		 * the gameplay names, from MinimumStartScorePicker at 0x7f090056 up to UploadPlayerScores
		 * at 0x7f09005d. ComputerAi and Scoring follow the same header, separator and
		 * bottom-separator layout.
		 */
		public static final int GameplayHeaderLabel=0x7f090054;
		public static final int GameplayHeaderSeparator=0x7f090055;
		public static final int GameplayHeaderSeparatorBottom=0x7f09005e;
		public static final int HeaderIcon=0x7f090050;
		public static final int HeaderImage=0x7f090004;
		public static final int HeaderImageBaseline=0x7f090005;
		public static final int HeaderLabel=0x7f090007;
		public static final int HelpButton=0x7f09004f;
		public static final int HelpMenuItem=0x7f090089;
		public static final int HomeBackgroundBottomImage=0x7f090047;
		public static final int HomeBackgroundTopImage=0x7f090046;
		public static final int LicenseKeyEditBox=0x7f090052;
		public static final int MenuButtonContainer=0x7f09004b;
		public static final int MinimumStartScoreLabel=0x7f090057;
		public static final int MinimumStartScorePicker=0x7f090056;
		public static final int MoreAppsButton=0x7f09000f;
		public static final int NewGameButton=0x7f09004a;
		public static final int NewGameButtonContainer=0x7f090049;
		public static final int NewGameMenuItem=0x7f090087;
		public static final int NumberOfPlayersLabel=0x7f090074;
		public static final int NumberOfPlayersPicker=0x7f090073;
		public static final int OKButton=0x7f090002;
		public static final int OneLastTurnToWinCheckbox=0x7f09006c;
		public static final int OptionsButton=0x7f09004e;
		/**
		 * Each player's four farkle names take a block of four values in the order Container,
		 * Anchor, Farkle1, Farkle2, and the blocks step by four. Player1FarkleContainer is
		 * 0x7f090014, so Player3FarkleContainer is 0x7f090014 + 2×4 = 0x7f09001c.
		 */
		public static final int Player1Farkle1=0x7f090016;
		public static final int Player1Farkle2=0x7f090017;
		public static final int Player1FarkleAnchor=0x7f090015;
		public static final int Player1FarkleContainer=0x7f090014;
		/**
		 * HeaderLabel, Type and NameEditBox take three consecutive values per player, stepping by
		 * three: Player1 uses 0x7f090075 to 0x7f090077 and Player4 uses 0x7f09007e to 0x7f090080.
		 */
		public static final int Player1HeaderLabel=0x7f090075;
		/**
		 * PlayerNName is PlayerNameRow (0x7f090024) plus N, and PlayerNScore is PlayerScoreRow
		 * (0x7f090029) plus N, e.g. Player2Score = 0x7f090029 + 2 = 0x7f09002b.
		 */
		public static final int Player1Name=0x7f090025;
		public static final int Player1NameEditBox=0x7f090077;
		public static final int Player1Score=0x7f09002a;
		public static final int Player1Type=0x7f090076;
		public static final int Player2Farkle1=0x7f09001a;
		public static final int Player2Farkle2=0x7f09001b;
		public static final int Player2FarkleAnchor=0x7f090019;
		public static final int Player2FarkleContainer=0x7f090018;
		public static final int Player2HeaderLabel=0x7f090078;
		public static final int Player2Name=0x7f090026;
		public static final int Player2NameEditBox=0x7f09007a;
		public static final int Player2Score=0x7f09002b;
		public static final int Player2Type=0x7f090079;
		public static final int Player3Farkle1=0x7f09001e;
		public static final int Player3Farkle2=0x7f09001f;
		public static final int Player3FarkleAnchor=0x7f09001d;
		public static final int Player3FarkleContainer=0x7f09001c;
		public static final int Player3HeaderLabel=0x7f09007b;
		public static final int Player3Name=0x7f090027;
		public static final int Player3NameEditBox=0x7f09007d;
		public static final int Player3Score=0x7f09002c;
		public static final int Player3Type=0x7f09007c;
		public static final int Player4Farkle1=0x7f090022;
		public static final int Player4Farkle2=0x7f090023;
		public static final int Player4FarkleAnchor=0x7f090021;
		public static final int Player4FarkleContainer=0x7f090020;
		public static final int Player4HeaderLabel=0x7f09007e;
		public static final int Player4Name=0x7f090028;
		public static final int Player4NameEditBox=0x7f090080;
		public static final int Player4Score=0x7f09002d;
		public static final int Player4Type=0x7f09007f;
		public static final int PlayerNameRow=0x7f090024;
		public static final int PlayerScoreRow=0x7f090029;
		public static final int PlayerSettingsHeaderLabel=0x7f090071;
		public static final int PlayerSettingsHeaderSeparator=0x7f090072;
		public static final int PotentialRollScoreLabel=0x7f090030;
		public static final int ProgressSpinner=0x7f09003f;
		public static final int QuitGameMenuItem=0x7f090088;
		public static final int RefreshButton=0x7f090083;
		public static final int ResetStatsMenuItem=0x7f090086;
		public static final int RollDiceButton=0x7f09002e;
		public static final int RootView=0x7f090010;
		public static final int ScoreDiceButton=0x7f09002f;
		/**
		 * Unlike the other Label and Picker pairs, whose values are adjacent, ScoreTargetLabel
		 * (0x7f090012) lies far from ScoreTargetPicker (0x7f090058).
		 */
		public static final int ScoreTargetLabel=0x7f090012;
		public static final int ScoreTargetPicker=0x7f090058;
		public static final int ScoringHeaderLabel=0x7f090068;
		public static final int ScoringHeaderSeparator=0x7f090069;
		public static final int ScoringHeaderSeparatorBottom=0x7f090070;
		public static final int SelectedScoreLabel=0x7f090042;
		public static final int SelectedScoreValue=0x7f090043;
		public static final int SetToDefaultsMenuItem=0x7f09008a;
		public static final int ShowScoringHints=0x7f09005a;
		public static final int SmallStraightScoringCheckbox=0x7f09006e;
		public static final int StatsButton=0x7f09004d;
		public static final int RenneDorLogo=0x7f09000b;
		public static final int ThreePairsScoring=0x7f09006f;
		public static final int TotalRunningScoreLabel=0x7f090044;
		public static final int TotalRunningScoreValue=0x7f090045;
		/**
		 * Label and value names come in consecutive pairs, Label first: TotalScore at 0x7f090040
		 * and 0x7f090041, SelectedScore at 0x7f090042 and 0x7f090043, TotalRunningScore at
		 * 0x7f090044 and 0x7f090045.
		 */
		public static final int TotalScoreLabel=0x7f090040;
		public static final int TotalScoreValue=0x7f090041;
		public static final int UploadPlayerScores=0x7f09005d;
		public static final int VersionLabel=0x7f090009;
		public static final int ViewFullStatsMenuItem=0x7f09008b;
		public static final int WebContentContainer=0x7f090085;
		public static final int WebsiteButton=0x7f09000e;
	}
	/**
	 * Eight values, 0x7f030000 to 0x7f030007, in name order; edit_text_dialog is the only name
	 * without the tk_ prefix.
	 */
	public static final class layout {
		public static final int edit_text_dialog=0x7f030000;
		public static final int tk_about_screen=0x7f030001;
		public static final int tk_game_screen=0x7f030002;
		public static final int tk_home_screen=0x7f030003;
		public static final int tk_license_screen=0x7f030004;
		public static final int tk_options_screen=0x7f030005;
		public static final int tk_scroll_view_screen=0x7f030006;
		public static final int tk_web_screen=0x7f030007;
	}
	/**
	 * Four values, 0x7f080000 to 0x7f080003. The id entries ending in MenuItem are separate values
	 * under the id prefix, not these.
	 */
	public static final class menu {
		public static final int tk_device_stats_menu=0x7f080000;
		public static final int tk_game_menu=0x7f080001;
		public static final int tk_options_menu=0x7f080002;
		public static final int tk_user_stats_menu=0x7f080003;
	}
	/**
	 * Four values, 0x7f040000 to 0x7f040003, in name order.
	 */
	public static final class raw {
		public static final int dice_roll=0x7f040000;
		public static final int farkle=0x7f040001;
		public static final int score_points=0x7f040002;
		public static final int win=0x7f040003;
	}
	/**
	 * The 38 values cover 0x7f050000 to 0x7f050025 with each number used once, but the list is
	 * alphabetical while the values are not. The seven _prompt entries hold 0x7f050000 to
	 * 0x7f050005 plus 0x7f050025.
	 */
	public static final class string {
		public static final int about_app_name=0x7f050022;
		public static final int about_app_name_lite=0x7f050023;
		public static final int about_app_version=0x7f050024;
		public static final int about_context=0x7f050021;
		public static final int app_copyright=0x7f050007;
		public static final int app_name=0x7f050006;
		public static final int btn_cancel=0x7f050020;
		public static final int btn_ok=0x7f05001f;
		public static final int computer_aggression_prompt=0x7f050000;
		public static final int computer_randomness_prompt=0x7f050001;
		public static final int computer_speed_prompt=0x7f050002;
		public static final int enter_license_prompt=0x7f050025;
		public static final int number_of_players_prompt=0x7f050003;
		public static final int options_auto_select_scorable_dice_label=0x7f05000f;
		public static final int options_computer_ai_header=0x7f05000a;
		public static final int options_dice_rolling_animation_label=0x7f05000c;
		public static final int options_extra_multiples_label=0x7f050011;
		public static final int options_farkle_penalty_label=0x7f050014;
		public static final int options_force_reroll_label=0x7f050012;
		public static final int options_game_sounds_label=0x7f05000e;
		public static final int options_gameplay_header=0x7f050008;
		public static final int options_one_last_turn_label=0x7f050013;
		/**
		 * Player labels hold 0x7f050017 to 0x7f05001a and type labels 0x7f05001b to 0x7f05001e, so
		 * options_player_N_type_label is options_player_N_label + 4, e.g. 0x7f050017 + 4 =
		 * 0x7f05001b for player 1.
		 */
		public static final int options_player_1_label=0x7f050017;
		public static final int options_player_1_type_label=0x7f05001b;
		public static final int options_player_2_label=0x7f050018;
		public static final int options_player_2_type_label=0x7f05001c;
		public static final int options_player_3_label=0x7f050019;
		public static final int options_player_3_type_label=0x7f05001d;
		public static final int options_player_4_label=0x7f05001a;
		public static final int options_player_4_type_label=0x7f05001e;
		public static final int options_player_settings_header=0x7f05000b;
		public static final int options_scoring_header=0x7f050009;
		public static final int options_show_scoring_hints_label=0x7f05000d;
		public static final int options_small_straight_scoring_label=0x7f050015;
		public static final int options_three_pair_scoring_label=0x7f050016;
		public static final int options_upload_scores_label=0x7f050010;
		public static final int score_target_prompt=0x7f050004;
		public static final int start_score_prompt=0x7f050005;
	}
	/**
	 * Seven values, 0x7f070000 to 0x7f070006, numbered in a different order from the names: the
	 * three options_ styles take 0 to 2, game_player_name takes 3, and the farkle_image styles
	 * take 4 to 6.
	 */
	public static final class style {
		public static final int farkle_image=0x7f070004;
		public static final int farkle_image_anchor=0x7f070005;
		public static final int farkle_image_container=0x7f070006;
		public static final int game_player_name=0x7f070003;
		public static final int options_edit_player_name_box=0x7f070002;
		public static final int options_header_text=0x7f070000;
		public static final int options_label=0x7f070001;
	}
}
