/*
 * Builds in-memory lists of MediaItem objects from the Android MediaStore audio tables (songs,
 * albums, artists, genres, playlists) and adds small helpers for album art, duration text,
 * running-service checks and a stored folder path. Each list method runs a fresh ContentResolver
 * query, walks the cursor row by row and copies columns into new MediaItem objects, so nothing is
 * cached between calls except the static art bitmap and the static pref handle. Sort orders come
 * from three private SharedPreferences files named by ALORDER, ALBORDER and ARORDER, and they are
 * read on every call. The full-song list can also drop songs whose folder appears in a JSON string
 * array stored under "key" in the "val" preferences. Cursor-consuming helpers such as
 * getSongForCursor close the cursor they receive, so a caller must not read it afterwards.
 */
package com.velvanex.musicvault;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, so callers reach every query and helper without holding an instance.
 */
public class UtilFunctions {

	public static final String FILTER = "filter";
	static String LOG_CLASS = "UtilFunctions";
	/**
	 * Preferences file whose "order", "order_alb" and "order_art" keys give the SQL sort order for
	 * the full song list, album songs and artist songs, with TITLE_KEY as the fallback each time.
	 */
	private static String ALORDER = "al_order";
	/**
	 * Preferences file whose "order" key sorts getAlbumList, with ALBUM_KEY as the default.
	 */
	private static String ALBORDER = "alb_order";
	/**
	 * Preferences file whose "order" key sorts getArtistList, with ARTIST_KEY as the default.
	 */
	private static String ARORDER = "ar_order";

	/**
	 * Scans the running-service list for an entry whose component class name equals serviceName
	 * and stops at the first match; it returns false when the list has no match or is empty.
	 * Integer.MAX_VALUE is passed so the platform does not cut the list short.
	 */
	public static boolean isServiceRunning(String serviceName, Context context) {
		boolean serviceRunning = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
		Iterator<RunningServiceInfo> i = l.iterator();
		while (i.hasNext()) {
			RunningServiceInfo runningServiceInfo = i.next();
			// The comparison is exact and case-sensitive against the fully qualified class name,
			// so a simple name without its package never matches.
			if (serviceName.equals(runningServiceInfo.service.getClassName())) {
				serviceRunning = true;
				break;
			}

		}
		return serviceRunning;
	}

	/**
	 * Same scan as isServiceRunning, but the name comes from Class.getName(), so a nested service
	 * class is matched in its binary form with a '$' separator.
	 */
	public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns every row flagged as music, in the order stored under "order" in the ALORDER file,
	 * and applies no folder exclusion, unlike listOfSongs.
	 */
	public static ArrayList<MediaItem> listOfSongsforfolders(Context c) {
		SharedPreferences orderPrefs = c.getSharedPreferences(ALORDER, Context.MODE_PRIVATE);
		String sortOrder = orderPrefs.getString("order", MediaStore.Audio.Media.TITLE_KEY);
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver musicResolver = c.getContentResolver();

		// IS_MUSIC is a flag column, so rows for ringtones, alarms and other non-music audio,
		// which carry 0, are left out.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		// A null projection returns all columns; this matters because COMPOSER and ALBUM_ID are
		// read by name below.
		Cursor musicCursor = musicResolver.query(uri, null, selection, null, sortOrder);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		assert musicCursor != null;

		// The cursor starts before the first row, so moveToNext visits each row once; an empty
		// result simply returns an empty list.
		while (musicCursor.moveToNext()) {

			MediaItem songData = new MediaItem();
			String title = musicCursor.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = musicCursor.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = musicCursor.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = musicCursor.getLong(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION));
			String data = musicCursor.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = musicCursor.getLong(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = musicCursor.getString(musicCursor
					.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
			long id = musicCursor.getLong(musicCursor
					.getColumnIndex(MediaStore.Audio.Media._ID));

			songData.setTitle(title);
			songData.setAlbum(album);
			songData.setArtist(artist);
			songData.setDuration(duration);
			songData.setPath(data);
			songData.setSongid(id);
			songData.setAlbumId(albumId);
			songData.setComposer(composer);

			listOfSongs.add(songData);
		}
		musicCursor.close();
		return listOfSongs;
	}

	/**
	 * Produces the song list in one of three ways: unfiltered when no exclusion list is stored,
	 * filtered by folder when one is, and unfiltered again when anything in the try block throws.
	 * Every path sorts by the "order" value in the ALORDER file.
	 */
	public static ArrayList<MediaItem> listOfSongs(Context c) {

		Cursor musicCursor;
		ArrayList<MediaItem> listOfSongs;
		try {
			SharedPreferences Prefs = c.getSharedPreferences("val", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			String jsonText = Prefs.getString("key", null);

			// A missing "key" entry means no folders are excluded, so this branch matches
			// listOfSongsforfolders.
			if (jsonText == null) {
				SharedPreferences orderPrefs = c.getSharedPreferences(ALORDER, Context.MODE_PRIVATE);
				String sortOrder = orderPrefs.getString("order", MediaStore.Audio.Media.TITLE_KEY);
				Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				ContentResolver musicResolver = c.getContentResolver();
				String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
				musicCursor = musicResolver.query(uri, null, selection, null, sortOrder);
				listOfSongs = new ArrayList<MediaItem>();
				assert musicCursor != null;
				while (musicCursor.moveToNext()) {
					MediaItem songData = new MediaItem();
					String title = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = musicCursor.getLong(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.DURATION));
					String data = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					long albumId = musicCursor.getLong(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String composer = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
					long id = musicCursor.getLong(musicCursor
							.getColumnIndex(MediaStore.Audio.Media._ID));
					songData.setTitle(title);
					songData.setAlbum(album);
					songData.setArtist(artist);
					songData.setDuration(duration);
					songData.setPath(data);
					songData.setSongid(id);
					songData.setAlbumId(albumId);
					songData.setComposer(composer);
					listOfSongs.add(songData);
				}
				musicCursor.close();
			} else {
				// The stored text must be a JSON array of strings, each one a full folder path
				// compared against song locations below.
				String[] text = gson.fromJson(jsonText, String[].class);
				List<String> paths = Arrays.asList(text);
				SharedPreferences orderPrefs = c.getSharedPreferences(ALORDER, Context.MODE_PRIVATE);
				String sortOrder = orderPrefs.getString("order", MediaStore.Audio.Media.TITLE_KEY);
				Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				ContentResolver musicResolver = c.getContentResolver();
				String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
				musicCursor = musicResolver.query(uri, null, selection, null, sortOrder);
				listOfSongs = new ArrayList<MediaItem>();
				assert musicCursor != null;
				while (musicCursor.moveToNext()) {
					MediaItem songData = new MediaItem();
					String title = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.TITLE));
					String artist = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.ARTIST));
					String album = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM));
					long duration = musicCursor.getLong(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.DURATION));
					String data = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.DATA));
					long albumId = musicCursor.getLong(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
					String composer = musicCursor.getString(musicCursor
							.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
					long id = musicCursor.getLong(musicCursor
							.getColumnIndex(MediaStore.Audio.Media._ID));

					// songs whose folder is in the excluded list are skipped
					int last = data.lastIndexOf("/");
					// The folder is everything before the last slash, so "/music/live/a.mp3" gives
					// "/music/live"; the match is exact, so a subfolder such as "/music/live/2" is
					// not excluded by "/music/live". A path without any slash makes substring
					// throw, and a null path throws as well; either case ends in the catch block.
					final String folder = data.substring(0, last);
					final boolean isExist = paths.contains(folder);
					// Only songs outside every excluded folder are copied; skipped rows still
					// advance the cursor.
					if (!isExist) {
						songData.setTitle(title);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(data);
						songData.setSongid(id);
						songData.setAlbumId(albumId);
						songData.setComposer(composer);
						listOfSongs.add(songData);
					}

				}
				musicCursor.close();
			}
		} catch (Exception e) {
			// Any exception above, whether from malformed JSON or a bad path, lands here, and the
			// whole library is listed again without exclusions. Any list built so far is
			// discarded.
			SharedPreferences orderPrefs = c.getSharedPreferences(ALORDER, Context.MODE_PRIVATE);
			String sortOrder = orderPrefs.getString("order", MediaStore.Audio.Media.TITLE_KEY);
			Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			ContentResolver musicResolver = c.getContentResolver();
			String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
			musicCursor = musicResolver.query(uri, null, selection, null, sortOrder);
			listOfSongs = new ArrayList<MediaItem>();
			assert musicCursor != null;
			while (musicCursor.moveToNext()) {
				MediaItem songData = new MediaItem();
				String title = musicCursor.getString(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = musicCursor.getString(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = musicCursor.getString(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = musicCursor.getLong(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));
				String data = musicCursor.getString(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = musicCursor.getLong(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = musicCursor.getString(musicCursor
						.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
				long id = musicCursor.getLong(musicCursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				songData.setTitle(title);
				songData.setAlbum(album);
				songData.setArtist(artist);
				songData.setDuration(duration);
				songData.setPath(data);
				songData.setSongid(id);
				songData.setAlbumId(albumId);
				songData.setComposer(composer);
				listOfSongs.add(songData);
			}
			musicCursor.close();
		}
		return listOfSongs;
	}

	/**
	 * Counts rows flagged as music. The "LOWER (title) ASC" order has no effect on the count, and
	 * a null cursor would throw on getCount.
	 */
	public static int listOfSongsCount(Context c) {
		Uri uri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver musicResolver = c.getContentResolver();
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		Cursor musicCursor = musicResolver.query(uri, null, selection, null, "LOWER (title) ASC");
		return musicCursor.getCount();
	}



	/**
	 * The album argument is the album name, matched exactly. The album filter sorts by "order_alb", with
	 * TITLE_KEY as the default.
	 */
	public static ArrayList<MediaItem> listOfSongsofAlbumb(Context c,
			String album, String art) {
		// Two query shapes follow: an empty art matches the album name alone, and a non-empty art
		// also requires an exact artist match. Composer is not in the projection, so it is never
		// set on these items.
		Cursor cursor;
		final String[] selectedCol = new String[] {
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.MIME_TYPE};
		String sortOrder;
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		// A null art throws NullPointerException here, so callers pass "" to ask for the album
		// alone.
		if (art.equals("")) {
			final String selection = MediaStore.Audio.Media.ALBUM + "=?";
			final String[] selectionVal = new String[] { album };
			SharedPreferences orderPrefs = c.getSharedPreferences(ALORDER, Context.MODE_PRIVATE);
			sortOrder = orderPrefs.getString("order_alb", MediaStore.Audio.Media.TITLE_KEY);
			// The stored order string is the only part of this query that differs from the
			// fallback, which sorts by the fixed TITLE_KEY, so a stored value the provider rejects
			// is recovered by the retry below.
			try {
				cursor = c.getContentResolver()
						.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								selectedCol, selection, selectionVal, sortOrder);
			} catch (Exception e) {
				// The retry also narrows the rows to IS_MUSIC = 1 and a non-empty title, so it can
				// return fewer songs than the first query would.
				final String fallbackSelection = MediaStore.Audio.Media.IS_MUSIC
						+ "=1 AND " + MediaStore.Audio.Media.TITLE + " != ''"
						+ " AND " + MediaStore.Audio.Media.ALBUM + "=?";
				cursor = c.getContentResolver().query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						selectedCol, fallbackSelection, selectionVal, MediaStore.Audio.Media.TITLE_KEY);
			}

		} else {
			final String selection = MediaStore.Audio.Media.ALBUM
					+ "=? AND " + MediaStore.Audio.Media.ARTIST + " =?";
			final String[] selectionVal = new String[] { album, art };
			// The artist-scoped query ignores any stored preference and always sorts by raw TITLE.
			sortOrder = MediaStore.Audio.Media.TITLE;
			cursor = c.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					selectedCol, selection, selectionVal, sortOrder);
		}

		// moveToFirst returns false on an empty result, which skips the do-while loop and returns
		// an empty list.
		if (cursor.moveToFirst()) {
			do {

				final MediaItem songData = new MediaItem();
				songData.setTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
				songData.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
				songData.setAlbum(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
				long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				songData.setAlbumId(albumId);
				long songID = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
				songData.setSongid(songID);
				songData.setArtist(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
				songData.setDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
				songData.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));

				listOfSongs.add(songData);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return listOfSongs;
	}

	@SuppressWarnings("resource")
	public static ArrayList<MediaItem> getAlbumList(Context c) {
		Map<String, Object> result = new HashMap<String, Object>();
		Set<String> albums = new HashSet<String>();
		SharedPreferences orderPrefs = c.getSharedPreferences(ALBORDER, Context.MODE_PRIVATE);
		String sortOrder = orderPrefs.getString("order", MediaStore.Audio.Albums.ALBUM_KEY);
		int addedCount = 0;
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		Cursor mCursor = c.getContentResolver().query(
				MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Albums._ID,
						MediaStore.Audio.Albums.ALBUM,
						MediaStore.Audio.Albums.ARTIST,
						MediaStore.Audio.Albums.ARTIST_ID,
						MediaStore.Audio.Albums.NUMBER_OF_SONGS,
						MediaStore.Audio.Albums.FIRST_YEAR },
				null, null, sortOrder);

		// The three arrays are sized to the row count, and artistIndex grows once per row, so it
		// stays within bounds.
		int count = mCursor.getCount();
		String[] mArtist = new String[count];
		String[] mAlbum = new String[count];
		String AlbumID[] = new String[count];
		int artistIndex = 0;
		if (mCursor.moveToFirst()) {
			do {
				final MediaItem songData = new MediaItem();
				mAlbum[artistIndex] = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
				mArtist[artistIndex] = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.ARTIST));
				// Artists._ID is the same "_id" column name, so this reads the album row's own id.
				AlbumID[artistIndex] = Long.toString(mCursor.getLong(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)));
				// HashSet.add returns false for a name already seen, so only the first album of a
				// given title is kept. Two albums by different artists that share a title collapse
				// into whichever sorts first.
				if (albums.add(mAlbum[artistIndex])) {
					result.put("artist" + addedCount, mArtist[artistIndex]);
					result.put("album" + addedCount, mAlbum[artistIndex]);
					result.put("AlbumID" + addedCount, AlbumID[artistIndex]);
					songData.setAlbum(mAlbum[artistIndex]);
					songData.setArtist(mArtist[artistIndex]);
					songData.setAlbumId(Long.parseLong(AlbumID[artistIndex]));
					listOfSongs.add(songData);
					addedCount++;
				}
				artistIndex++;
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		return listOfSongs;
	}

	@SuppressWarnings("resource")
	public static ArrayList<MediaItem> getAlbumListArt(Context c, String art) {
		Map<String, Object> result = new HashMap<String, Object>();
		Set<String> albums = new HashSet<String>();
		int addedCount = 0;
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		Cursor mCursor = c.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Albums.ALBUM,
						MediaStore.Audio.Media.ARTIST,
						MediaStore.Audio.Albums.ALBUM_ID },
				MediaStore.Audio.Media.IS_MUSIC + " !=0 AND "
						+ MediaStore.Audio.Media.ARTIST + " =?",
				new String[] { art }, "LOWER (album) ASC");
		int count = mCursor.getCount();
		String[] mArtist = new String[count];
		String[] mAlbum = new String[count];
		String AlbumID[] = new String[count];
		int artistIndex = 0;
		if (mCursor.moveToFirst()) {
			do {
				final MediaItem songData = new MediaItem();
				mAlbum[artistIndex] = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM));
				mArtist[artistIndex] = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
				AlbumID[artistIndex] = Long.toString(mCursor.getLong(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Albums.ALBUM_ID)));
				if (albums.add(mAlbum[artistIndex])) {
					result.put("artist" + addedCount, mArtist[artistIndex]);
					result.put("album" + addedCount, mAlbum[artistIndex]);
					result.put("AlbumID" + addedCount, AlbumID[artistIndex]);
					songData.setAlbum(mAlbum[artistIndex]);
					songData.setArtist(mArtist[artistIndex]);
					songData.setAlbumId(Long.parseLong(AlbumID[artistIndex]));
					listOfSongs.add(songData);
					addedCount++;
				}
				artistIndex++;
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		return listOfSongs;
	}
	/**
	 * Lists artists from the Artists table, in the order stored under "order" in the ARORDER file,
	 * keeping one entry per artist name.
	 */
	public static ArrayList<MediaItem> getArtistList(Context c) {
		Map<String, Object> result = new HashMap<String, Object>();
		Map<String, Object> genre = new HashMap<String, Object>();
		Map<String, Object> al = new HashMap<String, Object>();
		Map<String, Object> record = new HashMap<String, Object>();
		int addedCount = 0;
		SharedPreferences orderPrefs = c.getSharedPreferences(ARORDER, Context.MODE_PRIVATE);
		String sortOrder = orderPrefs.getString("order", MediaStore.Audio.Artists.ARTIST_KEY);
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();



		Cursor mCursor = c.getContentResolver().query(
				MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Artists._ID,
						MediaStore.Audio.Artists.ARTIST,
						MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
						MediaStore.Audio.Artists.NUMBER_OF_TRACKS }, null,
				null, sortOrder);

		int count = mCursor.getCount();
		String[] mArtist = new String[count];
		String AlbumID[] = new String[count];
		int artistIndex = 0;
		if (mCursor.moveToFirst()) {

			do {
				final MediaItem songData = new MediaItem();
				mArtist[artistIndex] = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));
				AlbumID[artistIndex] = Long.toString(mCursor.getLong(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID)));
				// result holds only artist names as values, so containsValue returns true for a
				// name already added, and a repeated name is skipped.
				if (!result.containsValue(mArtist[artistIndex])) {
					result.put("artist" + addedCount, mArtist[artistIndex]);
					songData.setArtist(mArtist[artistIndex]);
					// The artist row's _ID is stored through setAlbumId, so consumers read the
					// artist id from the album id field.
					songData.setAlbumId(Long.parseLong(AlbumID[artistIndex]));
					listOfSongs.add(songData);
					addedCount++;
				}
				artistIndex++;
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		return listOfSongs;
	}

	/**
	 * Returns the raw member count of a MediaStore playlist with no selection, so it includes
	 * members that makePlaylistSongCursor filters out. The ids -1 and -2 are not MediaStore
	 * playlists and return 0. The finally block closes the cursor even if the query throws.
	 */
	private static int countPlaylist(final Context context, final long playlistId) {
		if (playlistId == -1 || playlistId == -2)
			return 0;
		int count = 0;
		Cursor c = null;
		try {
			final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
			c = context.getContentResolver()
					.query(uri, new String[] { MediaStore.Audio.Playlists.Members.AUDIO_ID }, null, null,
							MediaStore.Audio.Playlists.Members.PLAY_ORDER);
			if (c != null) {
				count = c.getCount();
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return count;
	}

	/**
	 * Chooses a cursor source by playlist id: -1 gives recently added songs, -2 gives the PlayHan
	 * cursor, and any other id gives that MediaStore playlist's members in PLAY_ORDER, limited to
	 * music with a non-empty title. The caller owns the returned cursor, which may be null, and
	 * must close it.
	 */
	public static final Cursor makePlaylistSongCursor(final Context mContext, Long mPlaylistID) {
		String[] mCursorCols;
		Cursor returnCursor = null;
		if (mPlaylistID == -1) {
			// date_added is stored in seconds, so the current time is divided by 1000; the window
			// is 60*60*24*7*10 = 6,048,000 seconds, or ten weeks.
			long tenweeksago = System.currentTimeMillis() / 1000 - (60 * 60 * 24 * 7 * 10);
			mCursorCols = new String[] {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ARTIST,
					MediaStore.Audio.Media.ALBUM_ID,
					MediaStore.Audio.Media.ARTIST_ID,
					MediaStore.Audio.Media.ALBUM,
					MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.DATA };
			returnCursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					mCursorCols,
					"is_music=1 AND title != '' AND date_added>" + tenweeksago, null,
					MediaStore.Audio.Media.DATE_ADDED + " DESC");
		} else if (mPlaylistID == -2) {
			PlayHan db = new PlayHan(mContext);
			returnCursor = db.getCursor();
		} else {
			// In the members table, _ID is the membership row while AUDIO_ID is the song's id;
			// both are projected, and getSongsInPlaylist uses AUDIO_ID as the song id.
			mCursorCols = new String[] {
					MediaStore.Audio.Media._ID,
					MediaStore.Audio.Playlists.Members.AUDIO_ID,
					MediaStore.Audio.Playlists.Members.TITLE,
					MediaStore.Audio.Playlists.Members.ARTIST,
					MediaStore.Audio.Playlists.Members.ALBUM_ID,
					MediaStore.Audio.Playlists.Members.ARTIST_ID,
					MediaStore.Audio.Playlists.Members.ALBUM,
					MediaStore.Audio.Playlists.Members.DURATION,
					MediaStore.Audio.Playlists.Members.DATA,
					MediaStore.Audio.Playlists.Members.PLAY_ORDER };

			StringBuilder mSelection = new StringBuilder();
			mSelection.append(MediaStore.Audio.Media.IS_MUSIC + "=1");
			mSelection.append(" AND " + MediaStore.Audio.Media.TITLE + " != ''");
			returnCursor = mContext.getContentResolver().query(
					MediaStore.Audio.Playlists.Members.getContentUri("external", mPlaylistID), mCursorCols,
					mSelection.toString(),
					null, MediaStore.Audio.Playlists.Members.PLAY_ORDER);
		}
		return returnCursor;
	}

	/**
	 * Builds the songs for a playlist id. For -2 it reads PlayHan rows directly; for every other
	 * id it walks the cursor from makePlaylistSongCursor. Either way it returns an empty list when
	 * there are no rows.
	 */
	public static ArrayList<MediaItem> getSongsInPlaylist(Context mContext, long mPlaylistID) {
		Cursor mCursor;
		ArrayList<MediaItem> mSongList = new ArrayList<MediaItem>();
		if (mPlaylistID==-2)
		{

			PlayHan db = new PlayHan(mContext);

			List<PlayListItems> item = db.getAllContacts();
			for (PlayListItems pp : item) {

				MediaItem songData = new MediaItem();
				String title = pp.getName();
				String artist = pp.getArt();
				String album = pp.getAlb();
				// Album id and duration are stored as strings, so a non-numeric value throws
				// NumberFormatException and aborts the whole list.
				long albumId = Long.parseLong(pp.getAlbid());
				long duration = Long.parseLong(pp.getDur());
				String data = pp.getPath();
				String composer = pp.getArt();
				long id = pp.getID();
				songData.setTitle(title);
				songData.setAlbum(album);
				songData.setArtist(artist);
				songData.setDuration(duration);
				songData.setPath(data);
				songData.setSongid(id);
				songData.setAlbumId(albumId);
				songData.setArtist(composer);
				mSongList.add(songData);
			}
		}
		else {

			// The count is taken before opening the cursor and is used only to compare against the
			// cursor's row count.
			int playlistCount = countPlaylist(mContext, mPlaylistID);

			mCursor = makePlaylistSongCursor(mContext, mPlaylistID);

			if (mCursor != null) {
				boolean fixEnabled = false;
				// The counts differ when members are excluded by the music or title selection. For
				// id -1, countPlaylist returns 0, so any non-empty recent-songs cursor differs.
				if (mCursor.getCount() != playlistCount){
					fixEnabled = true;
				}

				// walks the play order until a repeated value is found
				if (!fixEnabled && mCursor.moveToFirst()) {
					// For id -1, this scan runs only when the cursor is empty and moveToFirst
					// fails, so the missing PLAY_ORDER column in that projection never causes a
					// throw.
					final int playOrderCol = mCursor.getColumnIndexOrThrow(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
					int lastPlayOrder = -1;
					do {

						int playOrder = mCursor.getInt(playOrderCol);

						// The scan stops at the first PLAY_ORDER equal to the one before it; with
						// ascending order this means a duplicated position.
						if (playOrder == lastPlayOrder) {
							break;
						}

						lastPlayOrder = playOrder;

					} while (mCursor.moveToNext());
				}

			}
			// moveToFirst rewinds the cursor after the scan above, so every row is read.
			if (mCursor != null && mCursor.moveToFirst()) {

				do {
					// The recent-songs cursor has no AUDIO_ID column, so its song id is read from
					// _ID; playlist cursors use AUDIO_ID instead.
					if (mPlaylistID == -1) {


						MediaItem songData = new MediaItem();
						String title = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
						String artist = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
						String album = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));
						long duration = mCursor.getLong(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION));
						String data = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));
						long albumId = mCursor.getLong(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID));
						String composer = mCursor.getString(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
						long id = mCursor.getLong(mCursor
								.getColumnIndex(MediaStore.Audio.Playlists.Members._ID));
						songData.setTitle(title);
						songData.setAlbum(album);
						songData.setArtist(artist);
						songData.setDuration(duration);
						songData.setPath(data);
						songData.setSongid(id);
						songData.setAlbumId(albumId);
						songData.setArtist(composer);
						mSongList.add(songData);
					} else {


					MediaItem songData = new MediaItem();
					String title = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.TITLE));
					String artist = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
					String album = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM));
					long duration = mCursor.getLong(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.DURATION));
					String data = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.DATA));
					long albumId = mCursor.getLong(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.ALBUM_ID));
					String composer = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.ARTIST));
					// AUDIO_ID rather than _ID, because _ID here identifies the membership row,
					// not the song.
					long id = mCursor.getLong(mCursor
							.getColumnIndex(MediaStore.Audio.Playlists.Members.AUDIO_ID));
					songData.setTitle(title);
					songData.setAlbum(album);
					songData.setArtist(artist);
					songData.setDuration(duration);
					songData.setPath(data);
					songData.setSongid(id);
					songData.setAlbumId(albumId);
					songData.setArtist(composer);
					mSongList.add(songData);}

				} while (mCursor.moveToNext());
			}
			// The cursor is closed here, so callers receive only the copied list.
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return mSongList;
	}


	/**
	 * Lists songs whose ARTIST equals artist exactly, in the order stored under "order_art" in the
	 * ALORDER file. No IS_MUSIC filter is applied, so non-music audio by that artist is included.
	 */
	public static ArrayList<MediaItem> listOfSongsofArtist(Context c,
			String artist) {
		final String[] selectedCol = new String[] {
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE,
				MediaStore.Audio.Media.DISPLAY_NAME,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM,
				MediaStore.Audio.Media.ALBUM_ID,
				MediaStore.Audio.Media.MIME_TYPE };
		final String selection = MediaStore.Audio.Media.ARTIST + "=?";
		final String[] selectionVal = new String[] { artist };
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		SharedPreferences orderPrefs = c.getSharedPreferences(ALORDER, Context.MODE_PRIVATE);
		String sortOrder = orderPrefs.getString("order_art", MediaStore.Audio.Media.TITLE_KEY);
		Cursor cursor = c.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selectedCol,
				selection, selectionVal, sortOrder);

		if (cursor.moveToFirst()) {
			do {

				final MediaItem songData = new MediaItem();

				songData.setTitle(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE)));
				songData.setArtist(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
				songData.setAlbum(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM)));
				long albumId = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				songData.setAlbumId(albumId);
				songData.setArtist(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
				long songID = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media._ID));
				songData.setSongid(songID);
				songData.setDuration(cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION)));
				songData.setPath(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Media.DATA)));

				listOfSongs.add(songData);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return listOfSongs;

	}

	/**
	 * Counts the members of the genre whose id is genreId. It returns the same result as
	 * numberofsongsGenre.
	 */
	public static int numberofsongs(Context c, long genreId) {
		ArrayList<String> listOfSongs = new ArrayList<String>();
		final String[] projection = { MediaStore.Audio.Genres.Members.DATA,
				MediaStore.Audio.Genres.Members._ID, };
		// Genre members are reached through a per-genre URI on the "external" volume, so no
		// selection is needed. The count covers every member, whatever its IS_MUSIC flag.
		Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri(
				"external", genreId);
		Cursor cursor = c.getContentResolver().query(contentUri, projection,
				null, null, null);
		int number = cursor.getCount();
		cursor.close();
		return number;
	}
	/**
	 * Returns the row count of the members URI for genreId, with no selection, sorting or
	 * filtering applied.
	 */
	public static int numberofsongsGenre(Context c, long genreId) {
		ArrayList<String> listOfSongs = new ArrayList<String>();
		final String[] projection = { MediaStore.Audio.Genres.Members.DATA,
				MediaStore.Audio.Genres.Members._ID, };
		Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri(
				"external", genreId);
		Cursor cursor = c.getContentResolver().query(contentUri, projection,
				null, null, null);
		int number = cursor.getCount();
		cursor.close();
		return number;
	}

	/**
	 * The argument is matched against the genre table's _ID, and the method returns that genre's
	 * NAME. SQLite accepts "==" as equality. When no genre has that id, moveToFirst fails and
	 * getString throws.
	 */
	public static String getGenreFromSong(Context c, long name) {

		Cursor cursor = c
				.getContentResolver()
				.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Genres.NAME },
						BaseColumns._ID + "==" + name, null, null);
		cursor.moveToFirst();

		String genre = cursor.getString(cursor
				.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));
		return genre;
	}
	/**
	 * Lists the members of the genre with id genreId, in provider order, because no sort order is
	 * passed.
	 */
	public static ArrayList<MediaItem> listOfSongsofGenre(Context c,
			long genreId) {
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		final String[] projection = { MediaStore.Audio.Genres.Members.DATA,
				MediaStore.Audio.Genres.Members._ID,
				MediaStore.Audio.Genres.Members.TITLE,
				MediaStore.Audio.Genres.Members.DISPLAY_NAME,
				MediaStore.Audio.Genres.Members.DURATION,
				MediaStore.Audio.Genres.Members.ARTIST,
				MediaStore.Audio.Genres.Members.ALBUM,
				MediaStore.Audio.Genres.Members.ALBUM_ID,
				MediaStore.Audio.Genres.Members.MIME_TYPE };
		Uri contentUri = MediaStore.Audio.Genres.Members.getContentUri(
				"external", genreId);
		Cursor cursor = c.getContentResolver().query(contentUri, projection,
				null, null, null);
		if (cursor.moveToFirst()) {
			do {

				final MediaItem songData = new MediaItem();

				songData.setTitle(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Genres.Members.TITLE)));
				songData.setArtist(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Genres.Members.ARTIST)));
				songData.setAlbum(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Genres.Members.ALBUM)));
				long albumId = cursor
						.getLong(cursor
								.getColumnIndex(MediaStore.Audio.Genres.Members.ALBUM_ID));
				songData.setAlbumId(albumId);
				long songID = cursor
						.getLong(cursor
								.getColumnIndex(MediaStore.Audio.Genres.Members._ID));
				songData.setSongid(songID);
				songData.setArtist(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Genres.Members.ARTIST)));
				songData.setDuration(cursor.getLong(cursor
						.getColumnIndex(MediaStore.Audio.Genres.Members.DURATION)));
				songData.setPath(cursor.getString(cursor
						.getColumnIndex(MediaStore.Audio.Genres.Members.DATA)));

				listOfSongs.add(songData);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return listOfSongs;

	}

	@SuppressWarnings("resource")
	@SuppressLint("NewApi")
	public static ArrayList<MediaItem> getGenre(Context c) {
		Map<String, Object> result = new HashMap<String, Object>();
		int addedCount = 0;
		ArrayList<MediaItem> listOfSongs = new ArrayList<MediaItem>();
		final String[] columns = { MediaStore.Audio.Genres.NAME,
				MediaStore.Audio.Genres._ID };
		Cursor mCursor = c.getContentResolver().query(
				MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, columns, null,
				null, "LOWER (name) ASC");
		int count = mCursor.getCount();
		String[] GEN = new String[count];
		long[] AlbumID = new long[count];
		int artistIndex = 0;
		if (mCursor.moveToFirst()) {

			do {
				final MediaItem songData = new MediaItem();
				GEN[artistIndex] = mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));
				// The id is read as text and then parsed; for the integer _id column this gives
				// the same value as getLong.
				AlbumID[artistIndex] = Long.parseLong(mCursor.getString(mCursor
						.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID)));
				if (!result.containsValue(GEN[artistIndex])) {
					result.put("artist" + addedCount, GEN[artistIndex]);
					result.put("AlbumID" + addedCount, "" + AlbumID[artistIndex]);
					songData.setGen(GEN[artistIndex]);
					songData.setGenId(AlbumID[artistIndex]);
					listOfSongs.add(songData);
					addedCount++;
				}
				artistIndex++;
			} while (mCursor.moveToNext());
		}

		mCursor.close();
		return listOfSongs;
	}

	/**
	 * Holds the bitmap from the most recent getAlbumart call. It is shared by every caller, so
	 * each call overwrites it.
	 */
	public static Bitmap art = null;

	/**
	 * Loads album art synchronously through Universal Image Loader, blocking the calling thread
	 * until the image is decoded. It configures the loader singleton on every call with in-memory
	 * and disk caching turned off.
	 */
	public static Bitmap getAlbumart(Context c, Long album_id) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
				.threadPoolSize(5).threadPriority(Thread.NORM_PRIORITY - 2)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisc(false).build();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		// A 175x175 target lets the loader decode a reduced bitmap instead of the full-size image.
		ImageSize targetSize = new ImageSize(175, 175);

		art = imageLoader.loadImageSync(
				ContentUris
						.withAppendedId(
								Uri.parse("content://media/external/audio/albumart"),
								album_id).toString(), targetSize, options);
		Log.d("URI", ContentUris
				.withAppendedId(
						Uri.parse("content://media/external/audio/albumart"),
						album_id).toString());


		if (art == null) {
			art = imageLoader
					.loadImageSync("drawable://2130837608");
		}

		return art;
	}

	/**
	 * Decodes album art at full size straight from the provider's file descriptor. It returns null
	 * when the album has no art, because openFileDescriptor then throws and the exception is
	 * caught. Catching Error also turns an OutOfMemoryError during decode into null.
	 */
	public static Bitmap getAlbumart2(Context context, Long album_id) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			final Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");
			final Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);
			final ParcelFileDescriptor pfd = context.getContentResolver()
					.openFileDescriptor(uri, "r");
			// openFileDescriptor can return null, so decoding is attempted only with a descriptor.
			if (pfd != null) {
				bm = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(),
						null, opts);
				pfd.close();
			}
		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Decodes the app's default album art resource and returns null if decoding throws any
	 * Exception or Error.
	 */
	public static Bitmap getDefaultAlbumArt(Context context) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		try {
			bm = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_album_art, opts);

		} catch (Error ee) {
		} catch (Exception e) {
		}
		return bm;
	}

	/**
	 * Formats milliseconds as "m:ss" pieces: 3,725,000 ms gives second 3725 % 60 = 5, minute 62 %
	 * 60 = 2 and hour 1, so the result is "1:02:05".
	 */
	public static String getDuration(long millSecs) {
		String min, sec, hr, tTime;
		long second = (millSecs / 1000) % 60;
		long minute = (millSecs / (1000 * 60)) % 60;
		long hour = millSecs / (1000 * 3600);

		if (second < 10)
			sec = "0" + second;
		else
			sec = "" + second;

		// Minutes are always padded to two digits, so 65,000 ms gives "01:05" rather than "1:05".
		if (minute < 10)
			min = "0" + minute;
		else
			min = "" + minute;

		hr = "" + hour;

		// The hour part appears only when it is non-zero, is not padded and has no upper limit, so
		// 36,000,000 ms gives "10:00:00".
		if (hour > 0)
			tTime = (hr + ":" + min + ":" + sec);
		else
			tTime = (min + ":" + sec);

		return tTime;
	}

	/**
	 * Expanded notification styles need API 16 (JELLY_BEAN) or later.
	 */
	public static boolean currentVersionSupportBigNotification() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Lock-screen remote controls need API 14 (ICE_CREAM_SANDWICH) or later.
	 */
	public static boolean currentVersionSupportLockScreenControls() {
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		return sdkVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Reassigned to the default preferences on every storeLastFolder or getLastFolder call, so it
	 * is set only after one of them has run.
	 */
	public static SharedPreferences pref;
	public static String PATH = "pathbb";

	/**
	 * apply updates the in-memory value at once and writes it to disk in the background, so a
	 * following getLastFolder already sees the new path.
	 */
	public static void storeLastFolder(String path, Context context) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = pref.edit();
		e.putString(PATH, path);
		e.apply();
	}

	public static String getLastFolder(Context context) {
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Without a stored value, the public Music directory path is returned.
		return pref.getString(PATH, Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_MUSIC).getPath());
	}
	/**
	 * Looks up a song by exact DATA path. It returns an empty MediaItem, not null, when the cursor
	 * is null or no row matches. All columns are queried, which getSongForCursor needs for
	 * COMPOSER.
	 */
	public static MediaItem getSongFromPath(String songPath, Context context) {
		MediaItem song = null;
		ContentResolver contentResolver = context.getContentResolver();
		Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Audio.Media.DATA + " = ?";
		String[] selectionArgs = { songPath };
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.TRACK,
				MediaStore.Audio.Media.ARTIST_ID,
				MediaStore.Audio.Media.ALBUM_ID, "data" };
		final String sortOrder = "LOWER (title) ASC";

		Cursor songCursor = context.getContentResolver().query(songUri, null,
				selection, selectionArgs, sortOrder);

		if (songCursor != null && songCursor.getCount() > 0) {
			// getSongForCursor closes the cursor itself; the close that follows acts on an already
			// closed cursor.
			song = getSongForCursor(songCursor, songPath);
			songCursor.close();
		} else {
			song = new MediaItem();
		}

		return song;
	}
	/**
	 * Works exactly like getSongFromPath: its argument is compared with the DATA path column, not
	 * with any id.
	 */
	public static MediaItem getSongFromID(String songPath, Context context) {
		MediaItem song = null;
		ContentResolver contentResolver = context.getContentResolver();
		Uri songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String selection = MediaStore.Audio.Media.DATA + " = ?";
		String[] selectionArgs = { songPath };
		String[] projection = { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DURATION,
				MediaStore.Audio.Media.TRACK,
				MediaStore.Audio.Media.ARTIST_ID,
				MediaStore.Audio.Media.ALBUM_ID, "data" };
		final String sortOrder = "LOWER (title) ASC";

		Cursor songCursor = context.getContentResolver().query(songUri, null,
				selection, selectionArgs, sortOrder);

		if (songCursor != null && songCursor.getCount() > 0) {
			song = getSongForCursor(songCursor, songPath);
			songCursor.close();
		} else {
			song = new MediaItem();
		}

		return song;
	}

	/**
	 * Reads only the first row of the cursor and closes it before returning. A null or empty
	 * cursor yields a fresh MediaItem with no fields set. The cursor must contain the title,
	 * artist, album, duration, data, album id, composer and _id columns.
	 */
	public static MediaItem getSongForCursor(Cursor cursor, String path) {
		MediaItem song = new MediaItem();
		if (cursor != null && cursor.moveToFirst()) {

			String title = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE));
			String artist = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST));
			String album = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM));
			long duration = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION));
			String data = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			long albumId = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
			String composer = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
			long id = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Audio.Media._ID));

			song = new MediaItem();
			song.setSongid(id);
			song.setTitle(title);
			song.setArtist(artist);
			song.setAlbum(album);
			song.setAlbumId(albumId);
			song.setPath(data);
			song.setDuration(duration);
			song.setComposer(composer);
		}
		if (cursor != null) {
			cursor.close();
		}
		return song;
	}

	/**
	 * Copies every row from makeLastAddedCursor into MediaItems, newest first, and closes the
	 * cursor; it returns an empty list when the cursor is null or empty.
	 */
	public static List<MediaItem> getLastAddedSongs(Context context) {
		ArrayList<MediaItem> mSongList = new ArrayList<MediaItem>();
		Cursor mCursor = makeLastAddedCursor(context);
		if (mCursor != null && mCursor.moveToFirst()) {

			do {

				String title = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.TITLE));
				String artist = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.ARTIST));
				String album = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				long duration = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Audio.Media.DURATION));
				String data = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.DATA));
				long albumId = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				String composer = mCursor.getString(mCursor
						.getColumnIndex(MediaStore.Audio.Media.COMPOSER));
				long id = mCursor.getLong(mCursor
						.getColumnIndex(MediaStore.Audio.Media._ID));

				MediaItem song = new MediaItem();
				song.setSongid(id);
				song.setTitle(title);
				song.setArtist(artist);
				song.setAlbum(album);
				song.setAlbumId(albumId);
				song.setPath(data);
				song.setDuration(duration);
				song.setComposer(composer);
				mSongList.add(song);


			} while (mCursor.moveToNext());

		}
		if (mCursor != null) {
			mCursor.close();
		}
		return mSongList;
	}

	/**
	 * 604800 seconds is one week, so the cutoff is 4 * 604800 = 2,419,200 seconds before now. That
	 * is a shorter window than the ten weeks used for playlist id -1. Results are sorted newest
	 * first, and the caller must close the cursor.
	 */
	public static final Cursor makeLastAddedCursor(final Context context) {
		final long fourweeksago = (System.currentTimeMillis() / 1000) - 4
				* 604800;
		return context.getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				"is_music=1 AND title != '' AND date_added>" + fourweeksago,
				null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
	}

}
