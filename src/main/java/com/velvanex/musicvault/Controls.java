/*
 * Turns playback commands (play, pause, stop, next, previous and seek) into messages posted to
 * handlers held as static fields of PlayerConstants. Play, pause and stop post a string to
 * PLAY_PAUSE_HANDLER. Next and previous first reset the stored "seek" value, then move the shared
 * SONG_NUMBER index within the list chosen by i, or within the shuffled list, wrapping at either
 * end, and post an empty message to SONG_CHANGE_HANDLER. When that handler is null, the list code
 * is written to the "status" preference and SongService is started instead. Next, previous and
 * seek act only while SongService is running, and every method is static and changes
 * PlayerConstants fields with no locking.
 */
package com.velvanex.musicvault;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class Controls {

	/**
	 * Used both as the name of a SharedPreferences file and as the boolean key inside it that
	 * previousControl reads; nextControl reads only the "seed" key from the same file and gets the
	 * shuffle flag as a parameter.
	 */
	public static final String SHUFFLE = "shuffle";
	public static final String REPEAT = "repeat";
	static String LOG_CLASS = "Controls";
	/**
	 * Name of the preferences file that holds "seek", reset to 0 before every next or previous
	 * step, and "status", the list code written when SongService has to be started.
	 */
	private static final String MYPREF = "noti";
	/**
	 * Posts the R.string.play resource text as the message object; both play and pause use what =
	 * 0, so only that text tells them apart.
	 */
	public static void playControl(Context context) {
		sendMessage(context.getResources().getString(R.string.play));
	}

	public static void pauseControl(Context context) {
		sendMessage(context.getResources().getString(R.string.pause));
	}

	/**
	 * Unlike play and pause, this sends the fixed literal "stop" and does not use context.
	 */
	public static void stopNoti(Context context) {
		sendMessage("stop");
	}

	/**
	 * Wraps the text in a message with what = 0 and obj = message. Any exception, including the
	 * one raised when PLAY_PAUSE_HANDLER is null, is caught and only logged at debug level, so the
	 * command is dropped when no handler exists.
	 */
	private static void sendMessage(String message) {
		try {
			PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, message));
		} catch (Exception e) {
			Log.d("illa le", "pa");
		}

	}

	// When the song-change handler is not available yet, the list type is stored
	// under "status" and SongService is started instead.
	public static void nextControl(Context context, int i, boolean shuffle, String repeat)

	{
		// Resets "seek" to 0 even when SongService is not running and nothing else happens;
		// commit() writes synchronously, before the handler message or service start below.
		SharedPreferences prefs = context.getSharedPreferences(MYPREF, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("seek", 0);
		editor.commit();
		// Everything below, SONG_PAUSED included, runs only while SongService is running;
		// otherwise the call ends after the seek reset.
		boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
		if (isServiceRunning) {
			// Repeat-one is checked before shuffle and i: the message goes out with SONG_NUMBER
			// unchanged. repeat must not be null, since equals is called on it.
			if (repeat.equals("one")) {
				try {
					// A null SONG_CHANGE_HANDLER shows up as the NullPointerException from calling
					// obtainMessage on it, and only that exception type leads to the fallback; on
					// this path the fallback writes status 0 whatever i is.
					PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
				} catch (NullPointerException e) {
					// The service is started with no extras, so the list code reaches it only
					// through the committed "status" preference.
					Intent svc = new Intent(context, SongService.class);
					SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
					SharedPreferences.Editor editor2 = statusPrefs.edit();
					editor2.putInt("status", 0);
					editor2.commit();
					context.startService(svc);
				}
			} else {
				// Shuffle ignores i and walks PlayerConstants.SHUFFLE instead of the per-list
				// collections.
				if (shuffle) {
					SharedPreferences shufflePref = context.getSharedPreferences(SHUFFLE, 0);
					// The seed is the "seed" long in the "shuffle" file, 0 when absent.
					long seed = shufflePref.getLong("seed", 0);
					// The shuffled list is built only when SHUFFLE is empty, so an existing order
					// is kept across calls; because Random is seeded, rebuilding from the same
					// song list with the same seed gives the same order.
					if (PlayerConstants.SHUFFLE.size() <= 0) {
						ArrayList<MediaItem> songShuffledList = UtilFunctions.listOfSongs(context);
						// Shuffles the list returned by listOfSongs in place and stores that same
						// list as SHUFFLE.
						Collections.shuffle(songShuffledList, new Random(seed));
						PlayerConstants.SHUFFLE = songShuffledList;
					}
					// Advance with wrap: with 5 shuffled songs, index 3 becomes 4, while index 4
					// fails 4 < 4 and goes to 0 in the else branch.
					if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SHUFFLE.size() - 1)) {
						PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
						try {
							PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
									.obtainMessage());
						} catch (NullPointerException e) {
							Intent svc = new Intent(context, SongService.class);
							SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
							SharedPreferences.Editor editor2 = statusPrefs.edit();
							// The shuffle path stores status 11 for the service, whatever
							// list type i names.
							editor2.putInt("status", 11);
							editor2.commit();
							context.startService(svc);
						}
					} else {
						PlayerConstants.SONG_NUMBER = 0;
						try {
							PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
									.obtainMessage());
						} catch (NullPointerException e) {
							Intent svc = new Intent(context, SongService.class);
							SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
							SharedPreferences.Editor editor2 = statusPrefs.edit();
							editor2.putInt("status", 11);
							editor2.commit();
							context.startService(svc);
						}
					}
				} else {
					// Without shuffle, i picks the list whose size bounds SONG_NUMBER: 0
					// SONGS_LIST, 1 ALBUMB, 2 SONG_LIST_ART, 4 GENRE_SONGS, 5 PLAYL, 6 SONGFOLDER,
					// 7 FAV, while 8 sends without moving the index. Any other value changes
					// nothing here; only the seek reset and SONG_PAUSED take effect.
					if (i == 0) {
						// An empty list sends nothing and starts no service. SONGS_LIST has no
						// one-song case: with size 1, 0 < 0 fails and the index is set to 0, which
						// gives the same result.
						if (PlayerConstants.SONGS_LIST.size() > 0) {
							if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
								PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
								try {
									PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
											.obtainMessage());
								} catch (NullPointerException e) {
									Intent svc = new Intent(context, SongService.class);
									SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
									SharedPreferences.Editor editor2 = statusPrefs.edit();
									editor2.putInt("status", 0);
									editor2.commit();
									context.startService(svc);
								}
							} else {
								// Past the last index of SONGS_LIST the index wraps to 0.
								PlayerConstants.SONG_NUMBER = 0;
								try {
									PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
											.obtainMessage());
								} catch (NullPointerException e) {
									Intent svc = new Intent(context, SongService.class);
									SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
									SharedPreferences.Editor editor2 = statusPrefs.edit();
									editor2.putInt("status", 0);
									editor2.commit();
									context.startService(svc);
								}
							}
						}
					} else {
						// For 8 no list size is checked and the index is not moved; only the
						// message, or the fallback with status 8, is issued.
						if (i == 8) {
							try {
								PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
										.obtainMessage());
							} catch (NullPointerException e) {
								Intent svc = new Intent(context, SongService.class);
								SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
								SharedPreferences.Editor editor2 = statusPrefs.edit();
								editor2.putInt("status", 8);
								editor2.commit();
								context.startService(svc);
							}
						} else {
							// For this and each later list the fallback writes the same number as
							// i, so the status code always names the list in use.
							if (i == 1) {
								if (PlayerConstants.ALBUMB.size() > 0) {

									// A one-song list re-sends the current index instead of
									// stepping.
									if (PlayerConstants.ALBUMB.size() == 1) {
										try {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										} catch (NullPointerException e) {
											Intent svc = new Intent(context, SongService.class);
											SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
											SharedPreferences.Editor editor2 = statusPrefs.edit();
											editor2.putInt("status", 1);
											editor2.commit();
											context.startService(svc);
										}
									} else if (PlayerConstants.SONG_NUMBER < (PlayerConstants.ALBUMB.size() - 1)) {
										PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
										try {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										} catch (NullPointerException e) {
											Intent svc = new Intent(context, SongService.class);
											SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
											SharedPreferences.Editor editor2 = statusPrefs.edit();
											editor2.putInt("status", 1);
											editor2.commit();
											context.startService(svc);
										}
									} else {
										// Past the last song the index wraps to the first.
										PlayerConstants.SONG_NUMBER = 0;
										try {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										} catch (NullPointerException e) {
											Intent svc = new Intent(context, SongService.class);
											SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
											SharedPreferences.Editor editor2 = statusPrefs.edit();
											editor2.putInt("status", 1);
											editor2.commit();
											context.startService(svc);
										}
									}
								}
							} else {
								// Same steps as for i == 1, over SONG_LIST_ART with status 2.
								if (i == 2) {
									if (PlayerConstants.SONG_LIST_ART.size() > 0) {

										if (PlayerConstants.SONG_LIST_ART.size() == 1) {
											try {
												PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
														.obtainMessage());
											} catch (NullPointerException e) {
												Intent svc = new Intent(context, SongService.class);
												SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
												SharedPreferences.Editor editor2 = statusPrefs.edit();
												editor2.putInt("status", 2);
												editor2.commit();
												context.startService(svc);
											}
										} else if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONG_LIST_ART.size() - 1)) {
											PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
											try {
												PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
														.obtainMessage());
											} catch (NullPointerException e) {
												Intent svc = new Intent(context, SongService.class);
												SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
												SharedPreferences.Editor editor2 = statusPrefs.edit();
												editor2.putInt("status", 2);
												editor2.commit();
												context.startService(svc);
											}
										} else {
											PlayerConstants.SONG_NUMBER = 0;
											try {
												PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
														.obtainMessage());
											} catch (NullPointerException e) {
												Intent svc = new Intent(context, SongService.class);
												SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
												SharedPreferences.Editor editor2 = statusPrefs.edit();
												editor2.putInt("status", 2);
												editor2.commit();
												context.startService(svc);
											}
										}
									}
								} else {
									// Same steps over GENRE_SONGS with status 4.
									if (i == 4) {
										if (PlayerConstants.GENRE_SONGS.size() > 0) {

											if (PlayerConstants.GENRE_SONGS.size() == 1) {
												try {
													PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
															.obtainMessage());
												} catch (NullPointerException e) {
													Intent svc = new Intent(context, SongService.class);
													SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
													SharedPreferences.Editor editor2 = statusPrefs.edit();
													editor2.putInt("status", 4);
													editor2.commit();
													context.startService(svc);
												}
											} else if (PlayerConstants.SONG_NUMBER < (PlayerConstants.GENRE_SONGS
													.size() - 1)) {
												PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
												try {
													PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
															.obtainMessage());
												} catch (NullPointerException e) {
													Intent svc = new Intent(context, SongService.class);
													SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
													SharedPreferences.Editor editor2 = statusPrefs.edit();
													editor2.putInt("status", 4);
													editor2.commit();
													context.startService(svc);
												}
											} else {
												PlayerConstants.SONG_NUMBER = 0;
												try {
													PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
															.obtainMessage());
												} catch (NullPointerException e) {
													Intent svc = new Intent(context, SongService.class);
													SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
													SharedPreferences.Editor editor2 = statusPrefs.edit();
													editor2.putInt("status", 4);
													editor2.commit();
													context.startService(svc);
												}
											}
										}
									} else {
										// Same steps over PLAYL with status 5.
										if (i == 5) {
											if (PlayerConstants.PLAYL.size() > 0) {
												if (PlayerConstants.PLAYL.size() == 1) {
													try {
														PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																.obtainMessage());
													} catch (NullPointerException e) {
														Intent svc = new Intent(context, SongService.class);
														SharedPreferences statusPrefs = context.getSharedPreferences(
																MYPREF, 0);
														SharedPreferences.Editor editor2 = statusPrefs.edit();
														editor2.putInt("status", 5);
														editor2.commit();
														context.startService(svc);
													}
												} else if (PlayerConstants.SONG_NUMBER < (PlayerConstants.PLAYL
														.size() - 1)) {
													PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
													try {
														PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																.obtainMessage());
													} catch (NullPointerException e) {
														Intent svc = new Intent(context, SongService.class);
														SharedPreferences statusPrefs = context.getSharedPreferences(
																MYPREF, 0);
														SharedPreferences.Editor editor2 = statusPrefs.edit();
														editor2.putInt("status", 5);
														editor2.commit();
														context.startService(svc);
													}
												} else {
													PlayerConstants.SONG_NUMBER = 0;
													try {
														PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																.obtainMessage());
													} catch (NullPointerException e) {
														Intent svc = new Intent(context, SongService.class);
														SharedPreferences statusPrefs = context.getSharedPreferences(
																MYPREF, 0);
														SharedPreferences.Editor editor2 = statusPrefs.edit();
														editor2.putInt("status", 5);
														editor2.commit();
														context.startService(svc);
													}
												}
											}
										} else {
											// Same steps over FAV with status 7; step and wrap sit
											// in an inner else block, which behaves like the
											// else-if chains of the other lists.
											if (i == 7) {
												if (PlayerConstants.FAV.size() > 0) {
													if (PlayerConstants.FAV.size() == 1) {
														try {
															PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																	.obtainMessage());
														} catch (NullPointerException e) {
															Intent svc = new Intent(context, SongService.class);
															SharedPreferences statusPrefs = context
																	.getSharedPreferences(MYPREF, 0);
															SharedPreferences.Editor editor2 = statusPrefs.edit();
															editor2.putInt("status", 7);
															editor2.commit();
															context.startService(svc);
														}
													} else {
														if (PlayerConstants.SONG_NUMBER < (PlayerConstants.FAV
																.size() - 1)) {
															PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
															try {
																PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																		.obtainMessage());
															} catch (NullPointerException e) {
																Intent svc = new Intent(context, SongService.class);
																SharedPreferences statusPrefs = context
																		.getSharedPreferences(MYPREF, 0);
																SharedPreferences.Editor editor2 = statusPrefs.edit();
																editor2.putInt("status", 7);
																editor2.commit();
																context.startService(svc);
															}
														} else {
															PlayerConstants.SONG_NUMBER = 0;
															try {
																PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																		.obtainMessage());
															} catch (NullPointerException e) {
																Intent svc = new Intent(context, SongService.class);
																SharedPreferences statusPrefs = context
																		.getSharedPreferences(MYPREF, 0);
																SharedPreferences.Editor editor2 = statusPrefs.edit();
																editor2.putInt("status", 7);
																editor2.commit();
																context.startService(svc);
															}
														}
													}
												}
											} else {
												// Same steps over SONGFOLDER with status 6.
												if (i == 6) {
													if (PlayerConstants.SONGFOLDER.size() > 0) {
														// Debug log only; it has no effect on the index or
														// on what is sent.
														Log.d("asdasd", "asdasdas");
														if (PlayerConstants.SONGFOLDER.size() == 1) {
															try {
																PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																		.obtainMessage());
															} catch (NullPointerException e) {
																Intent svc = new Intent(context, SongService.class);
																SharedPreferences statusPrefs = context
																		.getSharedPreferences(MYPREF, 0);
																SharedPreferences.Editor editor2 = statusPrefs.edit();
																editor2.putInt("status", 6);
																editor2.commit();
																context.startService(svc);
															}
														} else if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGFOLDER
																.size() - 1)) {
															PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER + 1;
															try {
																PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																		.obtainMessage());
															} catch (NullPointerException e) {
																Intent svc = new Intent(context, SongService.class);
																SharedPreferences statusPrefs = context
																		.getSharedPreferences(MYPREF, 0);
																SharedPreferences.Editor editor2 = statusPrefs.edit();
																editor2.putInt("status", 6);
																editor2.commit();
																context.startService(svc);
															}
														} else {
															PlayerConstants.SONG_NUMBER = 0;
															try {
																PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																		.obtainMessage());
															} catch (NullPointerException e) {
																Intent svc = new Intent(context, SongService.class);
																SharedPreferences statusPrefs = context
																		.getSharedPreferences(MYPREF, 0);
																SharedPreferences.Editor editor2 = statusPrefs.edit();
																editor2.putInt("status", 6);
																editor2.commit();
																context.startService(svc);
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Set after every branch while the service runs, including when i matched no list or
			// the list was empty and nothing was sent.
			PlayerConstants.SONG_PAUSED = false;
		}
	}

	/**
	 * Steps backward the way nextControl steps forward, with two differences: there is no
	 * repeat-one check, and the shuffle flag is read from preferences instead of being passed in.
	 */
	public static void previousControl(Context context,int i) {
		SharedPreferences prefs = context.getSharedPreferences(MYPREF, 0);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("seek", 0);
		editor.commit();
		boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
		if (isServiceRunning) {
			// Reads the boolean key "shuffle" in the "shuffle" file, false when absent; the same
			// file holds the "seed" read just below.
			SharedPreferences pref = context.getSharedPreferences(SHUFFLE, Context.MODE_PRIVATE);
			boolean shuffle = pref.getBoolean(SHUFFLE, false);
			if (shuffle) { 

				
				SharedPreferences shufflePref = context.getSharedPreferences(SHUFFLE, 0);
				long seed = shufflePref.getLong("seed", 0);
				// Same seeded rebuild as in nextControl, done only when SHUFFLE is empty, so both
				// directions walk one shared order.
				if (PlayerConstants.SHUFFLE.size() <= 0) {
					ArrayList<MediaItem> songShuffledList = UtilFunctions.listOfSongs(context);
					Collections.shuffle(songShuffledList, new Random(seed));
					PlayerConstants.SHUFFLE = songShuffledList;
				}
				// Step back with wrap: with 5 songs, index 2 becomes 1, and index 0 goes to 4, the
				// last position.
				if (PlayerConstants.SONG_NUMBER > 0) {
					PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
					try {
						PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
								.obtainMessage());
					} catch (NullPointerException e) {
						Intent svc = new Intent(context, SongService.class);
						SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
						SharedPreferences.Editor editor2 = statusPrefs.edit();
						// The shuffle path stores status 11, as in nextControl.
						editor2.putInt("status", 11);
						editor2.commit();
						context.startService(svc);
					}
				} else {
					PlayerConstants.SONG_NUMBER = PlayerConstants.SHUFFLE.size() - 1;
					try {
						PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
								.obtainMessage());
					} catch (NullPointerException e) {
						Intent svc = new Intent(context, SongService.class);
						SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
						SharedPreferences.Editor editor2 = statusPrefs.edit();
						editor2.putInt("status", 11);
						editor2.commit();
						context.startService(svc);
					}
				}
			} else {
				// Lists are checked in a different order than in nextControl, but each i maps to
				// the same list and status: 0 SONGS_LIST, 1 ALBUMB, 4 GENRE_SONGS, 7 FAV, 5 PLAYL,
				// 6 SONGFOLDER, 2 SONG_LIST_ART, and 8 with no index change. There is no one-song
				// case in this method.
				if (i==0) {
					if (PlayerConstants.SONGS_LIST.size() > 0) {
						if (PlayerConstants.SONG_NUMBER > 0) {
							PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
							try {
								PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
										.obtainMessage());
							} catch (NullPointerException e) {
								Intent svc = new Intent(context, SongService.class);
								SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
								SharedPreferences.Editor editor2 = statusPrefs.edit();
								editor2.putInt("status", 0);
								editor2.commit();
								context.startService(svc);
							}
						} else {
							// At index 0 the wrap goes to size - 1; for a one-song list that is 0
							// again, so the same song is sent.
							PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
							try {
								PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
										.obtainMessage());
							} catch (NullPointerException e) {
								Intent svc = new Intent(context, SongService.class);
								SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
								SharedPreferences.Editor editor2 = statusPrefs.edit();
								editor2.putInt("status", 0);
								editor2.commit();
								context.startService(svc);
							}
						}
					}
				} else {
					// ALBUMB with status 1, same decrement-or-wrap as above.
					if (i==1) {
						if (PlayerConstants.ALBUMB.size() > 0) {
							if (PlayerConstants.SONG_NUMBER > 0) {
								PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
								try {
									PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
											.obtainMessage());
								} catch (NullPointerException e) {
									Intent svc = new Intent(context, SongService.class);
									SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
									SharedPreferences.Editor editor2 = statusPrefs.edit();
									editor2.putInt("status", 1);
									editor2.commit();
									context.startService(svc);
								}
							} else {
								PlayerConstants.SONG_NUMBER = PlayerConstants.ALBUMB.size() - 1;
								try {
									PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
											.obtainMessage());
								} catch (NullPointerException e) {
									Intent svc = new Intent(context, SongService.class);
									SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
									SharedPreferences.Editor editor2 = statusPrefs.edit();
									editor2.putInt("status", 1);
									editor2.commit();
									context.startService(svc);
								}
							}
						}
					} else {
						// GENRE_SONGS with status 4, same decrement-or-wrap.
						if (i==4) {
							if (PlayerConstants.GENRE_SONGS.size() > 0) {
								if (PlayerConstants.SONG_NUMBER > 0) {
									PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
									try {
										PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
												.obtainMessage());
									} catch (NullPointerException e) {
										Intent svc = new Intent(context, SongService.class);
										SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
										SharedPreferences.Editor editor2 = statusPrefs.edit();
										editor2.putInt("status", 4);
										editor2.commit();
										context.startService(svc);
									}
								} else {
									PlayerConstants.SONG_NUMBER = PlayerConstants.GENRE_SONGS.size() - 1;
									try {
										PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
												.obtainMessage());
									} catch (NullPointerException e) {
										Intent svc = new Intent(context, SongService.class);
										SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
										SharedPreferences.Editor editor2 = statusPrefs.edit();
										editor2.putInt("status", 4);
										editor2.commit();
										context.startService(svc);
									}
								}
							}
						} else {
							// FAV with status 7, same decrement-or-wrap.
							if (i == 7) {
								if (PlayerConstants.FAV.size() > 0) {
									if (PlayerConstants.SONG_NUMBER > 0) {
										PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
										try {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										} catch (NullPointerException e) {
											Intent svc = new Intent(context, SongService.class);
											SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
											SharedPreferences.Editor editor2 = statusPrefs.edit();
											editor2.putInt("status", 7);
											editor2.commit();
											context.startService(svc);
										}
									} else {
										PlayerConstants.SONG_NUMBER = PlayerConstants.FAV.size() - 1;
										try {
											PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
													.obtainMessage());
										} catch (NullPointerException e) {
											Intent svc = new Intent(context, SongService.class);
											SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
											SharedPreferences.Editor editor2 = statusPrefs.edit();
											editor2.putInt("status", 7);
											editor2.commit();
											context.startService(svc);
										}
									}
								}
							} else {
								// PLAYL with status 5, same decrement-or-wrap.
								if (i == 5) {
									if (PlayerConstants.PLAYL.size() > 0) {
										if (PlayerConstants.SONG_NUMBER > 0) {
											PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
											try {
												PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
														.obtainMessage());
											} catch (NullPointerException e) {
												Intent svc = new Intent(context, SongService.class);
												SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
												SharedPreferences.Editor editor2 = statusPrefs.edit();
												editor2.putInt("status", 5);
												editor2.commit();
												context.startService(svc);
											}
										} else {
											PlayerConstants.SONG_NUMBER = PlayerConstants.PLAYL.size() - 1;
											try {
												PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
														.obtainMessage());
											} catch (NullPointerException e) {
												Intent svc = new Intent(context, SongService.class);
												SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
												SharedPreferences.Editor editor2 = statusPrefs.edit();
												editor2.putInt("status", 5);
												editor2.commit();
												context.startService(svc);
											}
										}
									}
								} else {
									// SONGFOLDER with status 6, same decrement-or-wrap.
									if (i == 6) {
										if (PlayerConstants.SONGFOLDER.size() > 0) {
											if (PlayerConstants.SONG_NUMBER > 0) {
												PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
												try {
													PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
															.obtainMessage());
												} catch (NullPointerException e) {
													Intent svc = new Intent(context, SongService.class);
													SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
													SharedPreferences.Editor editor2 = statusPrefs.edit();
													editor2.putInt("status", 6);
													editor2.commit();
													context.startService(svc);
												}
											} else {
												PlayerConstants.SONG_NUMBER = PlayerConstants.SONGFOLDER.size() - 1;
												try {
													PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
															.obtainMessage());
												} catch (NullPointerException e) {
													Intent svc = new Intent(context, SongService.class);
													SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
													SharedPreferences.Editor editor2 = statusPrefs.edit();
													editor2.putInt("status", 6);
													editor2.commit();
													context.startService(svc);
												}
											}
										}
									} else {

										// SONG_LIST_ART with status 2, same decrement-or-wrap.
										if (i == 2) {
											if (PlayerConstants.SONG_LIST_ART.size() > 0) {
												if (PlayerConstants.SONG_NUMBER > 0) {
													PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_NUMBER - 1;
													try {
														PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																.obtainMessage());
													} catch (NullPointerException e) {
														Intent svc = new Intent(context, SongService.class);
														SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
														SharedPreferences.Editor editor2 = statusPrefs.edit();
														editor2.putInt("status", 2);
														editor2.commit();
														context.startService(svc);
													}
												} else {
													PlayerConstants.SONG_NUMBER = PlayerConstants.SONG_LIST_ART.size() - 1;
													try {
														PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
																.obtainMessage());
													} catch (NullPointerException e) {
														Intent svc = new Intent(context, SongService.class);
														SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
														SharedPreferences.Editor editor2 = statusPrefs.edit();
														editor2.putInt("status", 2);
														editor2.commit();
														context.startService(svc);
													}
												}
											}
										} else {
											// Without braces, this if governs only the try
											// statement after it; as in nextControl, i == 8 leaves
											// the index alone.
											if (i == 8)
												try {
													PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
															.obtainMessage());
												} catch (NullPointerException e) {
													// This inner try catches a NullPointerException
													// raised inside the fallback itself and ignores it,
													// so the call returns without starting the service
													// in that case.
													try {
														Intent svc = new Intent(context, SongService.class);
														SharedPreferences statusPrefs = context.getSharedPreferences(MYPREF, 0);
														SharedPreferences.Editor editor2 = statusPrefs.edit();
														editor2.putInt("status", 8);
														editor2.commit();
														context.startService(svc);
													} catch (NullPointerException e1) {
													}
												}
										}

									}
								}

							}

						}
					}
				}
			}
			// As in nextControl, set whenever the service runs, whether or not a message went out.
			PlayerConstants.SONG_PAUSED = false;
		}
	}

	/**
	 * per is stored in PlayerConstants.PROGRESS and the handler gets an empty message, so the
	 * value travels through the shared field rather than the message. Nothing happens when
	 * SongService is not running.
	 */
	public static void seekSong(Context context, int per) {
		boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
		if (isServiceRunning) {
			try {
				// PROGRESS is assigned before the send, so it keeps the new value even when
				// SEEKBAR_HANDLER is null and the send throws; SONG_PAUSED is then left as it was,
				// since the exception skips the line that sets it.
				PlayerConstants.PROGRESS = per;
				PlayerConstants.SEEKBAR_HANDLER.sendMessage(PlayerConstants.SEEKBAR_HANDLER.obtainMessage());
				PlayerConstants.SONG_PAUSED = false;
			} catch (NullPointerException e) {
			}
		}
	}
}
