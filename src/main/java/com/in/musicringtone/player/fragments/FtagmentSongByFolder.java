/*
 * Shows the songs of one folder in a fast-scroll list and drives playback and per-song actions for
 * them. newInstance puts the folder, an optional starting song and a screen mode ("mp3",
 * "ringtone" or "search") into static fields. onCreateView builds the list and adapter, then
 * onActivityCreated calls loadAllSongs, whose PhoneMediaControl callback filters the folder's
 * songs by mode into songList and may start playback. Playing goes through MediaController and the
 * shared MusicPreferance state, and the isSongPlay flag drives the playing row's highlight and
 * equalizer. Row menus share, set ringtones, add to playlists, delete, show details or toggle
 * favourites.
 */
package com.in.musicringtone.player.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdView;
import com.in.musicringtone.player.Home;
import com.in.musicringtone.player.R;
import com.in.musicringtone.player.dbhandler.PlaylistFolderPlayTableHelper;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.models.FolderDetail;
import com.in.musicringtone.player.models.PlayListDetail;
import com.in.musicringtone.player.models.SongDetail;
import com.in.musicringtone.player.phonemidea.PhoneMediaControl;
import com.in.musicringtone.player.util.Constants;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.in.musicringtone.player.utility.GoogleAds;
import com.in.musicringtone.player.utility.ToastMessage;
import com.nightonke.boommenu.BoomButtons.BoomButton;
import com.nightonke.boommenu.BoomButtons.HamButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.OnBoomListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

/**
 * Fragment that owns the folder's song list, the adapter that draws it and the dialogs behind each
 * row's menu. It reads its inputs from static fields set by newInstance rather than from its
 * arguments bundle; the bundle only carries the "Folder" flag read in onActivityCreated.
 */
public class FtagmentSongByFolder extends Fragment
{
	private FastScrollRecyclerView recycler_songslist;
	private AllSongsListAdapter mAllSongsListAdapter;
	/**
	 * Static, so every instance shares one context; it is overwritten by newInstance, onAttach and
	 * onActivityCreated, the last of which sets it to the hosting activity.
	 */
	private static Context context;
	private View rootView;

	/**
	 * Folder whose direct children are listed; loadAllSongs compares each song's parent directory
	 * to its path, and playSongs publishes it as MusicPreferance.playingFolderDetail.
	 */
	private static FolderDetail folderDetail;
	private ArrayList<SongDetail> songList = new ArrayList<SongDetail>();
	/**
	 * Optional song to start once the list loads; when it is null the load callback falls back to
	 * isFirstSongPlay.
	 */
	private static SongDetail songDetail;
	private SlidingUpPanelLayout mLayout;
	/**
	 * isFirstSongPlay asks the load callback to play row 0; isSongPlay tells setSelectedPosition
	 * whether the highlighted row should animate its equalizer or show it stopped.
	 */
	Boolean isFirstSongPlay = false, isSongPlay = false;
	private SharedPreferences sharedPreferences;
	private ImageView img_Favorite;
	/**
	 * Screen mode shared by the load filter and the adapter's view type. The fragment compares it
	 * with == against literals, so it matches only when the caller passes those same literal
	 * strings.
	 */
	private static String activeScreen = "";

	/**
	 * Theme primary color, resolved in onActivityCreated and tinted in setSelectedPosition to form
	 * the playing row's background.
	 */
	int colorDrawerItemSelected;
	private final static String TAG = "FtagmentSongByFolder";
	/**
	 * Copy of Home.isExpand taken when back is pressed; true hands the key to the activity, false
	 * swaps in the folder list.
	 */
	Boolean isExpand;
	ToastMessage toastMessage;
	FloatingActionMenu menu_main;


	/**
	 * Creates the fragment and stores all four inputs in static fields, so a later call replaces
	 * what any existing instance reads. The context argument is kept only until onAttach or
	 * onActivityCreated replaces it.
	 */
	public static FtagmentSongByFolder newInstance(final SongDetail song,
			final FolderDetail folderDtail, String ActiveScreen,
			final Context context)
	{
		FtagmentSongByFolder fragment = new FtagmentSongByFolder();
		FtagmentSongByFolder.context = context;
		FtagmentSongByFolder.folderDetail = folderDtail;
		activeScreen = ActiveScreen;
		FtagmentSongByFolder.songDetail = song;
		return fragment;
	}

	/**
	 * Refreshes the static context with the one the fragment is being attached to, so dialogs and
	 * toasts created later use a live context.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		FtagmentSongByFolder.context = context;
	}

	/**
	 * Scales dp by the screen density over the 160 dpi baseline. For example, 50 dp on a 480 dpi
	 * screen gives 50 × 480 / 160 = 150 px, the boom-button height used by both HamButton
	 * builders.
	 */
	public static float convertDpToPixel(final float dp, final Context context)
	{
		Log.i(TAG, "convertDpToPixel(float, Context) called for dp : " + dp);
		final DisplayMetrics metrics = context.getResources()
		                                      .getDisplayMetrics();
		final float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		Log.i(TAG, "convertDpToPixel(), px : " + px);
		return px;
	}

	/**
	 * Runs after onCreateView, so rootView and mAllSongsListAdapter already exist when
	 * loadAllSongs registers callbacks that redraw the adapter. Any exception in the setup below
	 * is printed and the rest of the setup is skipped.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		try
		{
			loadAllSongs();
			final TypedValue tv = new TypedValue();
			context.getTheme().resolveAttribute(
					R.attr.colorPrimary, tv, true);
			colorDrawerItemSelected = tv.data;
			Bundle bundle = getArguments();
			if (bundle != null)
			{
				// A missing bundle entry reads as 0, so unless the caller passes a non-zero
				// "Folder" value the load callback will start row 0 when no starting song was
				// given.
				int folderFlag = bundle.getInt("Folder", 0);
				if (folderFlag == 0)
				{
					isFirstSongPlay = true;
				}
			}
			sharedPreferences = getActivity().getSharedPreferences("VALUES",
					Context.MODE_PRIVATE);
			getActivity().setTitle(folderDetail.getTitle());

			// Back-key handling is installed except on the search screen. Focus is requested on
			// the root view because a View.OnKeyListener only receives keys while its view holds
			// focus.
			if (activeScreen != "search")
			{
				rootView.setFocusableInTouchMode(true);
				rootView.requestFocus();
				rootView.setOnKeyListener(new View.OnKeyListener()
				{

					@Override
					public boolean onKey(final View v, final int keyCode,
							final KeyEvent event)
					{
						if (event.getAction() == KeyEvent.ACTION_DOWN)
						{
							if (keyCode == KeyEvent.KEYCODE_BACK)
							{
								// Only ACTION_DOWN of BACK is handled here; returning true
								// consumes the key so the activity's own back handling does not
								// also run for it.
								isExpand = Home.isExpand;
								Log.i(TAG, "onKey(), KeyEvent.ACTION_DOWN, isExpand : " + isExpand);
								if (isExpand)
								{
									getActivity().onBackPressed();
									mAllSongsListAdapter
											.notifyDataSetChanged();
								} else
								{
									// The "FRAGMENT" preference is set to 0 before the folder list
									// replaces this fragment in R.id.fragment.
									final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
									                                                             .beginTransaction();
									sharedPreferences.edit()
									                 .putInt("FRAGMENT", 0)
									                 .apply();
									fragmentTransaction.replace(
											R.id.fragment,
											new FragmentAllFolders());
									fragmentTransaction.commit();
								}
								return true;
							} else
							{
								return false;
							}
						} else
						{
							return false;
						}
					}
				});
			}

		} catch (final Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Inflates the list layout without a parent and stores it in rootView, which onActivityCreated
	 * later uses for focus and key handling.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState)
	{

		rootView = inflater.inflate(R.layout.fragment_allsongs_byfolder, null);
		setupInitialViews(rootView);
		return rootView;
	}

	/**
	 * Clears the static MediaController callbacks set in loadAllSongs so the controller no longer
	 * calls into this fragment or its adapter after it is destroyed.
	 */
	@Override
	public void onDestroy()
	{
		MediaController.changeSongsInterface = null;
		MediaController.playPushInterface = null;
		super.onDestroy();
	}

	/**
	 * Builds the recycler and the adapter over songList, the same list object that loadAllSongs
	 * later fills, so notifyDataSetChanged is enough to show loaded songs. The floating menu
	 * starts hidden.
	 */
	private void setupInitialViews(final View v)
	{
		recycler_songslist = (FastScrollRecyclerView) v.findViewById(R.id.recycler_allSongs);
		LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());

		recycler_songslist.setLayoutManager(mLinearLayoutManager);
		recycler_songslist.setItemAnimator(new DefaultItemAnimator());
		// Passing songList by reference matters: onBindViewHolder reads the fragment's songList
		// while getItemCount reads the adapter's copy of the reference, and both must be the same
		// list.
		mAllSongsListAdapter = new AllSongsListAdapter(getActivity(), songList, activeScreen);
		recycler_songslist.setAdapter(mAllSongsListAdapter);
		toastMessage = new ToastMessage(context);

		menu_main = (FloatingActionMenu) v.findViewById(R.id.menu_main);
		menu_main.setVisibility(View.GONE);
		recycler_songslist.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// hide the menu button while scrolling down, show it again when scrolling up
				if (dy > 0 && menu_main.getVisibility() == View.VISIBLE)
				{
					menu_main.hideMenuButton(true);
				} else if (dy < 0 && menu_main.getVisibility() != View.VISIBLE)
				{
					menu_main.showMenuButton(true);
				}
			}
		});
	}


	/**
	 * Registers the load callback first and only then asks PhoneMediaControl to load the folder,
	 * so results are never delivered before a listener exists. It then registers the song-change
	 * and play/pause callbacks that keep isSongPlay and the row highlight current.
	 */
	private void loadAllSongs()
	{
		try
		{
			final PhoneMediaControl phoneMediaControl = PhoneMediaControl.getInstance();
			PhoneMediaControl.setPhonemediacontrolinterface(new PhoneMediaControl.PhoneMediaControlINterface()
			{
				@Override
				public void loadSongsComplete(final ArrayList<SongDetail> songDetails)
				{

					// A null result leaves songList unchanged and nothing plays.
					if (songDetails == null)
					{
						return;
					} else
					{
						for (int i = 0; i < songDetails.size(); i++)
						{
							final SongDetail mDetail = songDetails.get(i);
							Boolean isAddSong = false;
							// Only songs sitting directly in the folder are kept: getParent of the
							// song path must equal the folder path exactly, so files in subfolders
							// are excluded.
							final File mfile = new File(mDetail.getPath());
							final String parentPath = mfile.getParent();
							// "mp3" keeps listed extensions whose parsed duration is above
							// MusicPreferance.duration. With a threshold of 30 and durations 45,
							// 30 and 12, only 45 passes here, 12 passes on the "ringtone" screen,
							// and 30 passes on neither because both comparisons are strict.
							if (activeScreen == "mp3")
							{
								if (folderDetail != null)
								{
									isAddSong = parentPath.equals(folderDetail.getPath())
											&& MusicPreferance.fileextensionlist.contains(mDetail.getExtension())
											&& MusicPreferance.duration <
											Integer.parseInt(mDetail.getDuration());
								}

							}
							if (activeScreen == "ringtone")
							{
								if (folderDetail != null)
									isAddSong = parentPath.equals(folderDetail.getPath())
											&& MusicPreferance.fileextensionlist.contains(mDetail.getExtension())
											&& MusicPreferance.duration >
											Integer.parseInt(mDetail.getDuration());
							}
							// "search" keeps every listed-extension file in the folder regardless
							// of duration. For any other mode isAddSong stays false and nothing is
							// added.
							if (activeScreen == "search")
							{
								if (folderDetail != null)
									isAddSong = parentPath.equals(folderDetail.getPath()) && MusicPreferance.fileextensionlist.contains(mDetail.getExtension());
							}

							if (isAddSong)
							{
								songList.add(mDetail);
							}
						}

						// With a starting song, its row is found by equal title and path. When it
						// is not in the filtered list, the shared playlist and shuffled list are
						// emptied and nothing starts; otherwise the same steps as playSongs run
						// for that row.
						if (songDetail != null && folderDetail != null)
						{
							int posToPlay = -1;
							for (int i = 0; i <
									songList.size(); i++)
							{
								final SongDetail mDetail = songList.get(i);
								if (mDetail.getTitle()
										.equals(
												songDetail.getTitle())
										&& mDetail.getPath()
										         .equals(
												         songDetail.getPath()))
								{
									posToPlay = i;
									break;
								}
							}
							if (posToPlay == -1)
							{
								MusicPreferance.playlist.clear();
								MusicPreferance.shuffledPlaylist.clear();
							} else
							{
								MusicPreferance.ActiveFragment = activeScreen;
								MusicPreferance.playingFolderDetail = folderDetail;
								MusicPreferance.shuffledPlaylist.clear();

								// Shuffle state 2 builds the shuffled order from MediaController's
								// all-songs list; any other state shuffles only this folder's
								// songs.
								if (MusicPreferance.getShuffelState(context) ==
										2)
								{
									MediaController.shuffleList(
											MediaController.getInstance().getAllSuffleList());
								} else
								{
									MediaController.shuffleList(songList);
								}

								final SongDetail mDetail = songList.get(posToPlay);
								((Home) getActivity()).loadSongsDetails(mDetail);
								if (mDetail != null)
								{
									if (MediaController.getInstance()
									                   .isPlayingAudio(mDetail)
											&& !MediaController.getInstance()
											                   .isAudioPaused())
									{
										MediaController.getInstance().pauseAudio(mDetail);
									} else
									{
										// Tapping the song that is already playing and not paused
										// pauses it; in every other case the folder's list becomes
										// the playlist starting at that song.
										MediaController.getInstance().setPlaylist(songList,
												mDetail,
												PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
									}
								}
								isSongPlay = true;
							}
							mAllSongsListAdapter.notifyDataSetChanged();
						} else
						{
							// With no starting song, isFirstSongPlay plays row 0. On an empty list
							// songList.get(0) throws inside playSongs, which catches it, so
							// nothing plays.
							if (isFirstSongPlay)
							{
								playSongs(0);
							} else
							{
								// Without auto-play the equalizer is shown as running unless
								// MediaController reports the audio as paused.
								if (!MediaController.getInstance()
								                    .isAudioPaused())
								{
									isSongPlay = true;
								}

								mAllSongsListAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			});

			// No load is requested without a folder, so songList stays empty and the callback
			// above never fills it.
			if (folderDetail != null)
				phoneMediaControl.loadMusicList(
						getActivity(), -1L,
						PhoneMediaControl.SonLoadFor.SongSByFolder,
						folderDetail.getPath());

			// Called by MediaController when the song changes; marking isSongPlay and redrawing
			// moves the highlight to the new current song.
			MediaController.setChanegSonginterface(new MediaController.changeSongsInterface()
			{
				@Override
				public void triggerChaneSongs(final SongDetail mDetail)
				{
					isSongPlay = true;
					mAllSongsListAdapter.notifyDataSetChanged();
				}
			});

			// Called on play or pause; the flag switches the highlighted row between an animated
			// and a stopped equalizer.
			MediaController.setPlayPushInterface(new MediaController.PlayPushInterface()
			{

				@Override
				public void triggerPlayPushSongs(Boolean IsPlay)
				{
					isSongPlay = IsPlay;
					mAllSongsListAdapter.notifyDataSetChanged();

				}
			});

		} catch (final Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Static list of menu label ids shared by both label methods and by every instance of this
	 * fragment.
	 */
	private static ArrayList<Integer> stringResources = new ArrayList<Integer>();
	/**
	 * Per-instance cursor into stringResources, advanced once per boom button built and shared by
	 * the mp3 and ringtone builders.
	 */
	private int stringResourceIndex = 0;

	/**
	 * One boom-menu entry, 50 dp tall with an orange highlight, labelled by the next id from
	 * getStringResource; onBindViewHolder calls it once per piece.
	 */
	public HamButton.Builder getHamButtonBuilder()
	{
		final float pixel = convertDpToPixel(50, context);
		return new HamButton.Builder()
				.normalTextRes(getStringResource()).buttonHeight((int) pixel).highlightedColor(context.getResources().getColor(R.color.orange)).textGravity(Gravity.CENTER_VERTICAL);

	}

	/**
	 * Each call inserts the five labels at the front of the list, so the first five entries are
	 * this method's labels in order and the list grows by five per call. Starting at index 0, five
	 * calls return share, set as ringtone, add to playlist, delete and details. The cursor resets
	 * to 0 only once it reaches the list's size.
	 */
	int getStringResource()
	{

		Log.v(TAG, "getStringResource(): called");
		stringResources.add(0, R.string.share);
		stringResources.add(1, R.string.set_as_ringtone);
		stringResources.add(2, R.string.add_to_playlist);
		stringResources.add(3, R.string.delete_song);
		stringResources.add(4, R.string.song_detail);

		if (stringResourceIndex >= stringResources.size())
			stringResourceIndex = 0;
		final int stringResourceSingle = stringResources.get(stringResourceIndex++);
		Log.d(TAG, "getUserStringResource(), stringResourceSingle : " + stringResourceSingle);
		return stringResourceSingle;
	}

	/**
	 * Ringtone-screen version of getHamButtonBuilder, labelled through
	 * getStringResourceForRingtone.
	 */
	public HamButton.Builder getHamButtonBuilderForRingtone()
	{
		final float pixel = convertDpToPixel(50, context);
		return new HamButton.Builder()
				.normalTextRes(getStringResourceForRingtone()).buttonHeight((int) pixel).highlightedColor(context.getResources().getColor(R.color.orange)).textGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * Same mechanism as getStringResource with a different order: favourite, share, add to
	 * playlist, delete, details. Because both methods insert into the same static list and advance
	 * the same cursor, a cursor that has moved past index 4 reads entries left by earlier calls.
	 */
	int getStringResourceForRingtone()
	{

		Log.v(TAG, "getStringResourceForRingtone(): called");
		stringResources.add(0, R.string.add_to_favourite);
		stringResources.add(1, R.string.share);
		stringResources.add(2, R.string.add_to_playlist);
		stringResources.add(3, R.string.delete_song);
		stringResources.add(4, R.string.song_detail);

		if (stringResourceIndex >= stringResources.size())
			stringResourceIndex = 0;
		final int stringResourceSingle = stringResources.get(stringResourceIndex++);
		Log.d(TAG, "getUserStringResource(), stringResourceSingle : " + stringResourceSingle);
		return stringResourceSingle;
	}

	/**
	 * Copies a file or a whole directory tree into dstDir. A directory becomes dstDir/name and its
	 * children are copied into it recursively; a file becomes dstDir/name. For example,
	 * /music/a.mp3 with dstDir /sdcard/Ringtones gives /sdcard/Ringtones/a.mp3. Errors are printed
	 * and the copy stops where it failed.
	 */
	public static void copyFileOrDirectory(String srcDir, String dstDir)
	{

		try
		{
			File src = new File(srcDir);
			File dst = new File(dstDir, src.getName());

			// src.list() returns null when the directory cannot be read; files.length then throws
			// and the catch below ends the copy.
			if (src.isDirectory())
			{

				String files[] = src.list();
				int filesLength = files.length;
				for (int i = 0; i < filesLength; i++)
				{
					String src1 = (new File(src, files[i]).getPath());
					String dst1 = dst.getPath();
					copyFileOrDirectory(src1, dst1);

				}
			} else if (!src.getCanonicalFile().equals(dst.getCanonicalFile()))
			{
				// A file already in dstDir stays as it is: copied onto itself it would be emptied.
				copyFile(src, dst);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies the whole file in one channel transfer starting at position 0, creating missing
	 * parent directories and the target first. Opening the FileOutputStream truncates an existing
	 * target, so it is overwritten.
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException
	{
		if (!destFile.getParentFile()
		             .exists())
			destFile.getParentFile()
			        .mkdirs();

		if (!destFile.exists())
		{
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;

		try
		{
			source = new FileInputStream(sourceFile).getChannel();
			destination = new FileOutputStream(destFile).getChannel();
			// Both channels are closed in the finally block, including when the transfer throws;
			// the IOException still reaches the caller.
			destination.transferFrom(source, 0, source.size());
		} finally
		{
			if (source != null)
			{
				source.close();
			}
			if (destination != null)
			{
				destination.close();
			}
		}
	}


	/**
	 * Copies the song into the Ringtones folder of external storage, replaces any MediaStore row
	 * for that copy, and makes the new row the default phone ringtone. The adapter calls it only
	 * once write-settings permission is available, because setActualDefaultRingtoneUri writes
	 * system settings.
	 */
	public void setAsRingtone(SongDetail mDetail)
	{
		Log.i(TAG, "setAsRingtone(), called : SongDetail" + mDetail);

		try
		{
			File ringtonesDir = new File(Environment.getExternalStorageDirectory(),
					"Ringtones");

			if (!ringtonesDir.exists())
			{
				ringtonesDir.mkdirs();
			}

			String dest = ringtonesDir.getPath();

			copyFileOrDirectory(mDetail.getPath(), dest);

			// The MediaStore row is built for the copy made above, so the song's own row stays as it is.
			File newSoundFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());

			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA,
					newSoundFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
			values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
			values.put(MediaStore.Audio.Media.IS_ALARM, false);
			values.put(MediaStore.Audio.Media.IS_MUSIC, true);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
			// Deleting rows whose DATA equals the copy's path before inserting keeps a second use
			// of the same song from leaving two rows for one file.
			getActivity().getContentResolver().delete(
					uri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[]{newSoundFile.getAbsolutePath()});
			Uri newUri = getActivity().getContentResolver().insert(uri, values);

			// insert may return null, and that value is passed on as the default ringtone as it
			// is.
			RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
					RingtoneManager.TYPE_RINGTONE, newUri);
			toastMessage.message("Ringtone Set Succesfully");

		} catch (Exception e)
		{
			e.printStackTrace();
		}


	}

	/**
	 * Asks for confirmation, then deletes the file and updates the list and shared playback state.
	 * When delete fails it toasts and returns, so the list and the queue keep the song. When the
	 * file is already gone it skips deleting and still removes the row.
	 */
	public void deleteSong(final SongDetail mDetail, int position)
	{
		Log.i(TAG, "deleteSong(), called : SongDetail" + mDetail);

		try
		{
			new AlertDialog.Builder(getActivity())
					.setTitle("Confirm delete")
					.setMessage(
							"Are you sure you want to delete this file? \n \n "
									+ mDetail.getTitle())
					.setPositiveButton("Delete",
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(
										DialogInterface dialogInterface, int i)
								{
									MediaScannerConnection
											.scanFile(
													context,
													new String[]{
															mDetail.getPath(),
															mDetail.getPath()},
													null, null);
									// The media scanner is asked to scan the song's path, passed
									// twice, before the file is deleted.
									final File file = new File(mDetail.getPath());

									if (file.exists())
									{
										if (file.delete())
											System.out
													.println("file Deleted :"
															+ mDetail.getPath());
										else
										{
											System.out
													.println("file not Deleted :"
															+ mDetail.getPath());
											toastMessage.message("The file could not be deleted.");
											return;
										}
									}
									mAllSongsListAdapter
											.notifyDataSetChanged();
									songList.remove(position);
									// Removal from the queue depends on whether the currently
									// playing song is in the shuffled list, not on whether the
									// deleted song is.
									int index = MusicPreferance.shuffledPlaylist.indexOf(
											MusicPreferance.playingSongDetail);

									if (index >= 0)
									{
										MediaController.getInstance().removeFromQueue(mDetail);
									}

									// Both refresh flags are set, and allMusic and allRingtone are
									// emptied at the end. storeFavoritePlay is called with 0, the
									// value the favourite toggle passes when unmarking a song.
									MusicPreferance.isMusicRefresh = true;
									MusicPreferance.isRingtoneRefresh = true;
									MediaController.getInstance()
									               .storeFavoritePlay(context,
											               mDetail, 0);

									// If the deleted song is the one playing, the playlist index
									// is stepped back by one and playNextSong is called, so
									// playback moves on from the removed entry.
									if (MediaController.getInstance().isPlayingAudio(mDetail)
											&& MediaController.getInstance()
											                  .getPlayingSongDetail() !=
											null)
									{
										MediaController.currentPlaylistNum--;
										MediaController.getInstance().playNextSong();
									}
									MusicPreferance.allMusic.clear();
									MusicPreferance.allRingtone.clear();
								}
							}).setNegativeButton("Cancle", null).show();

		} catch (Exception e)
		{

			e.printStackTrace();
		}


	}

	/**
	 * Shows title, path, artist and a formatted duration in a dialog that only its Ok button
	 * closes.
	 */
	public void songDetail(SongDetail mDetail)
	{

		Log.i(TAG, "songDetail(), called : SongDetail" + mDetail);

		try
		{

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());

			// get the layout inflater
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			View view = inflater.inflate(R.layout.sonf_detail_alert, null);

			TextView txtfilename = (TextView) view.findViewById(R.id.txtfilename);
			txtfilename.setText(mDetail.getTitle());

			TextView txtfilelocation = (TextView) view
					.findViewById(R.id.txtfilelocation);
			txtfilelocation.setText(mDetail.getPath());

			TextView txtfileartist = (TextView) view
					.findViewById(R.id.txtfileartist);
			txtfileartist.setText(mDetail.getArtist());

			TextView txtfileduration = (TextView) view
					.findViewById(R.id.txtfileduration);

			if (txtfileduration != null)
			{
				// The stored duration is parsed as a number and shown as quotient and remainder by
				// 60: 245 becomes "4:05", while 0 shows "-:--". A non-numeric value throws and the
				// catch below skips the dialog.
				final long duration = Long.valueOf(mDetail.getDuration());
				String sDuration = duration != 0 ?
						String.format("%d:%02d", duration / 60, duration % 60) : "-:--";
				txtfileduration.setText(sDuration);
			}

			builder.setView(view);
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);

			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});

			dialog.show();

		} catch (Exception e)
		{

			e.printStackTrace();
		}

	}

	/**
	 * Name field of the new-playlist dialog, kept in a field because CustomListener reads it after
	 * the builder code has returned.
	 */
	private EditText input;

	/**
	 * Lists the saved playlists under a first "Create new play list" entry. Picking a playlist
	 * adds songList.get(position) to it; picking the first entry opens a name dialog that creates
	 * a playlist holding that song.
	 */
	public void addToPlaylist(final int position)
	{
		Log.i(TAG, "addToPlaylist(), called : position" + position);

		try
		{
			final ArrayList<PlayListDetail> playListDetails = new ArrayList<>();
			// Index 0 is this placeholder, so a chosen index above 0 maps directly onto the same
			// index in playListDetails.
			final PlayListDetail playListDetailNew = new PlayListDetail("Create new play list", 0, 0);
			playListDetails.add(playListDetailNew);
			playListDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(context)
			                                                    .getPlayList());
			final CharSequence[] items = new
					CharSequence[playListDetails.size()];

			for (int i = 0; i < playListDetails.size(); i++)
			{
				final PlayListDetail mDetail = playListDetails.get(i);
				items[i] = mDetail.getTitle();
			}

			final AlertDialog.
					Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Make your selection");
			builder.setItems(items, new
					DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int item)
				{
					if (item != 0)
					{
						try
						{
							final PlayListDetail mDetail = playListDetails.get(item);
							MediaController.getInstance().addPlayListSong(
									context,
									songList.get(position),
									mDetail.getId(), 0);
							new ToastMessage(
									context).message("song add");
						} catch (Exception e)
						{
							e.printStackTrace();
						}
					} else
					{
						final AlertDialog.Builder alert = new AlertDialog.
								Builder(getContext());
						alert.setTitle("");
						LayoutInflater factory = LayoutInflater.from(getContext());
						final View view =
								factory.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
						input = (EditText) view
								.findViewById(R.id.input);
						alert.setView(view);
						alert.setPositiveButton("Create", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int whichButton)
							{
								final String value = input.getText()
								                          .toString();
								if (value.length() == 0)
								{
									input.setError("Playlist Name not valid!");
									toastMessage.message("Playlist Name not valid!");

								} else
								{
									dialog.dismiss();
									final PlayListDetail playListDetail = new PlayListDetail(value, 0, 0);
									MediaController.getInstance().insertPlayList(context,
											playListDetail,
											songList.get(position));
									new ToastMessage(context).message("Playlist Created and Song Added");
								}
							}
						});
						alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int whichButton)
							{
								dialog.cancel();
							}
						});
						AlertDialog alertDialog = alert.create();
						alertDialog.setCanceledOnTouchOutside(true);
						alertDialog.show();
						TypedValue tv = new TypedValue();
						context.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
						int colorfromthem = tv.data;

						Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
						if (button != null)
						{
							button.setTextColor(colorfromthem);
						}

						Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
						// Installing this listener on the shown dialog's button makes
						// CustomListener run instead of the Create listener given to the builder,
						// so the dialog stays open when the name is empty and closes only after a
						// valid name.
						positive.setOnClickListener(new CustomListener(alertDialog, position));
						if (positive != null)
						{
							positive.setTextColor(colorfromthem);
						}


					}

				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Click handler for the Create button that validates the typed name. It dismisses the dialog
	 * itself, only when the name is not empty, and then creates the playlist with the song at the
	 * stored position.
	 */
	class CustomListener implements View.OnClickListener
	{
		private int position;
		private final Dialog dialog;

		public CustomListener(Dialog dialog, int position)
		{
			this.dialog = dialog;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// Reads the shared input field, which holds the most recently opened name dialog's
			// text box.
			final String value = input.getText()
			                          .toString();
			if (value.length() == 0)
			{
				input.setError("Playlist Name not valid!");
			} else
			{
				dialog.dismiss();
				final PlayListDetail playListDetail = new PlayListDetail(value, 0, 0);
				MediaController.getInstance().insertPlayList(context,
						playListDetail,
						songList.get(position));
				new ToastMessage(context).message("Play list crated && song add");
			}
		}

	}

	/**
	 * Toggles a song's favourite mark on the ringtone screen. The stored value is 1 when the view
	 * was unselected and 0 when it was selected, then the selection is flipped and the toast
	 * reports the new state.
	 */
	public void addToFavourite(SongDetail mDetail, View view)
	{
		Log.i(TAG, "addToFavourite(), called : mDetail" + mDetail);
		try
		{
			MediaController.getInstance()
			               .storeFavoritePlay(context, mDetail, view.isSelected() ? 0 : 1, "ringtone");
			view.setSelected(!view
					.isSelected());
			toastMessage.message(view.isSelected() ? "Added to Favourite" : "Removed from Favourite");

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Popup-menu version of the row actions. Each case repeats the logic of setAsRingtone,
	 * deleteSong, addToPlaylist, songDetail and addToFavourite inline, using the menu item id to
	 * pick one.
	 */
	void menuOnClick(PopupMenu popup,
			final SongDetail mDetail, View v, final int position)
	{
		/* CALL PopupMenu OnItemCLick ... */
		popup.show();

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem item)
			{

				switch (item.getItemId())
				{
					case R.id.sharesong:
						// Shares the song through its MediaStore content URI, built from the song
						// id, with read access granted to the receiving app.
						Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
						final Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("audio/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						startActivity(Intent.createChooser(
								intent, "Share Sound File"));
						break;
					// Same copy, MediaStore replace and default-ringtone steps as setAsRingtone.
					case R.id.setringtone:
						final File ringtonesDir = new File(Environment.getExternalStorageDirectory(), "Ringtones");

						if (!ringtonesDir.exists())
						{
							ringtonesDir.mkdirs();
						}

						String dest = ringtonesDir.getPath();

						copyFileOrDirectory(mDetail.getPath(), dest);

						File newSoundFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());

						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA,
								newSoundFile.getAbsolutePath());
						values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
						values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
						values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
						values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
						values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
						values.put(MediaStore.Audio.Media.IS_ALARM, false);
						values.put(MediaStore.Audio.Media.IS_MUSIC, true);

						Uri uris = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
						getActivity().getContentResolver().delete(
								uris,
								MediaStore.MediaColumns.DATA + "=?",
								new String[]{newSoundFile.getAbsolutePath()});
						Uri newUri = getActivity().getContentResolver()
						                          .insert(uris, values);

						RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
								RingtoneManager.TYPE_RINGTONE, newUri);
						toastMessage.message("Ringtone Set Succesfully");
						break;
					case R.id.deletesong:
						Log.i(TAG, "menuOnClick(), longClickListener, rename folder, deletesong : ");

						new AlertDialog.Builder(getActivity())
								.setTitle("Confirm delete")
								.setMessage(
										"Are you sure you want to delete this file? \n \n "
												+ mDetail.getTitle())
								.setPositiveButton("Delete",
										new DialogInterface.OnClickListener()
										{

											@Override
											public void onClick(
													DialogInterface dialogInterface, int i)
											{
												try
												{
													MediaScannerConnection
															.scanFile(
																	context,
																	new String[]{
																			mDetail.getPath(),
																			mDetail.getPath()},
																	null, null);
													final File file = new File(mDetail.getPath());

													if (file.exists())
													{
														if (file.delete())
															System.out
																	.println("file Deleted :"
																			+ mDetail.getPath());
														else
														{
															System.out
																	.println("file not Deleted :"
																			+ mDetail.getPath());
															toastMessage.message("The file could not be deleted.");
															return;
														}
													}
													mAllSongsListAdapter
															.notifyDataSetChanged();
													// Unlike deleteSong, the row is removed only when
													// the position is still inside the list, and a
													// failure while updating the queue is caught without
													// stopping the remaining steps.
													if (songList.size() > position)
														songList.remove(position);
													try
													{
														int index = MusicPreferance.shuffledPlaylist.indexOf(
																MusicPreferance.playingSongDetail);

														if (index >= 0)
														{
															MediaController.getInstance().removeFromQueue(mDetail);
														}
													} catch (Exception e)
													{
														e.printStackTrace();
													}

													MusicPreferance.isMusicRefresh = true;
													MusicPreferance.isRingtoneRefresh = true;
													MediaController.getInstance()
													               .storeFavoritePlay(context,
															               mDetail, 0);

													if (MediaController.getInstance().isPlayingAudio(mDetail)
															&& MediaController.getInstance()
															                  .getPlayingSongDetail() !=
															null)
													{
														MediaController.currentPlaylistNum--;
														MediaController.getInstance().playNextSong();
													}
													MusicPreferance.allMusic.clear();
													MusicPreferance.allRingtone.clear();
												} catch (Exception e)
												{
													e.printStackTrace();
												}

											}
										}).setNegativeButton("Cancle", null).show();

						break;
					case R.id.addtoplaylist:
						try
						{
							final ArrayList<PlayListDetail> playListDetails = new ArrayList<>();
							final PlayListDetail playListDetailNew = new PlayListDetail("Create new play list", 0, 0);
							playListDetails.add(playListDetailNew);
							playListDetails.addAll(PlaylistFolderPlayTableHelper.getInstance(context)
							                                                    .getPlayList());
							final CharSequence[] items = new
									CharSequence[playListDetails.size()];

							for (int i = 0; i < playListDetails.size(); i++)
							{
								final PlayListDetail mDetail = playListDetails.get(i);
								items[i] = mDetail.getTitle();
							}

							final AlertDialog.
									Builder builder = new AlertDialog.Builder(context);
							builder.setTitle("Make your selection");
							builder.setItems(items, new
									DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int item)
								{
									if (item != 0)
									{
										final PlayListDetail mDetail = playListDetails.get(item);
										MediaController.getInstance().addPlayListSong(
												context,
												songList.get(position),
												mDetail.getId(), 0);
										new ToastMessage(
												context).message("song add");
									} else
									{
										final AlertDialog.Builder alert = new AlertDialog.
												Builder(getContext());
										alert.setTitle("");
										LayoutInflater factory = LayoutInflater.from(getContext());
										final View view =
												factory.inflate(R.layout.dialog_text_input, (ViewGroup) getView(), false);
										input = (EditText) view
												.findViewById(R.id.input);
										alert.setView(view);
										alert.setPositiveButton("Create", new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(DialogInterface dialog, int whichButton)
											{
												final String value = input.getText()
												                          .toString();
												if (value.length() == 0)
												{
													input.setError("Playlist Name not valid!");
													toastMessage.message("Playlist Name not valid!");

												} else
												{
													dialog.dismiss();
													final PlayListDetail playListDetail = new PlayListDetail(value, 0, 0);
													MediaController.getInstance().insertPlayList(context,
															playListDetail,
															songList.get(position));
													new ToastMessage(context).message("Play list crated && song add");
												}
											}
										});
										alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
										{
											public void onClick(DialogInterface dialog, int whichButton)
											{
												dialog.cancel();
											}
										});
										AlertDialog alertDialog = alert.create();
										alertDialog.setCanceledOnTouchOutside(true);
										alertDialog.show();
										TypedValue tv = new TypedValue();
										context.getTheme().resolveAttribute(R.attr.colorPrimary, tv, true);
										int colorfromthem = tv.data;

										Button button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
										if (button != null)
										{
											button.setTextColor(colorfromthem);
										}

										Button positive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
										positive.setOnClickListener(new CustomListener(alertDialog, position));
										if (positive != null)
										{
											positive.setTextColor(colorfromthem);
										}

									}

								}
							});

							AlertDialog alert = builder.create();
							alert.show();
						} catch (Exception e)
						{
							e.printStackTrace();
						}

						break;
					case R.id.songdetails:
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());

						// get the layout inflater
						LayoutInflater inflater = getActivity().getLayoutInflater();

						View view = inflater.inflate(R.layout.sonf_detail_alert, null);

						TextView txtfilename = (TextView) view.findViewById(R.id.txtfilename);
						txtfilename.setText(mDetail.getTitle());

						TextView txtfilelocation = (TextView) view
								.findViewById(R.id.txtfilelocation);
						txtfilelocation.setText(mDetail.getPath());

						TextView txtfileartist = (TextView) view
								.findViewById(R.id.txtfileartist);
						txtfileartist.setText(mDetail.getArtist());

						TextView txtfileduration = (TextView) view
								.findViewById(R.id.txtfileduration);

						if (txtfileduration != null)
						{
							final long duration = Long.valueOf(mDetail.getDuration());
							String sDuration = duration != 0 ?
									String.format("%d:%02d", duration / 60, duration % 60) : "-:--";
							txtfileduration.setText(sDuration);
						}

						builder.setView(view);
						AlertDialog dialog = builder.create();
						dialog.setCanceledOnTouchOutside(false);

						dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
								new DialogInterface.OnClickListener()
								{
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								});

						dialog.show();
						break;
					// Same toggle as addToFavourite, applied to the view that opened the popup.
					case R.id.addtofavourite:

						MediaController.getInstance()
						               .storeFavoritePlay(context, mDetail, v.isSelected() ? 0 : 1, "ringtone");
						v.setSelected(!v
								.isSelected());
						toastMessage.message(v.isSelected() ? "Added to Favourite" : "Removed from Favourite");

						break;
					default:
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Starts the song at position as part of this folder's playlist. It publishes this screen and
	 * folder as the active ones, rebuilds the shuffled order, loads the song into Home, and either
	 * pauses it when it is already playing or sets the folder list as the playlist from that song.
	 * It finishes by redrawing the list so the highlight moves.
	 */
	void playSongs(int position)
	{

		try
		{
			MusicPreferance.ActiveFragment = activeScreen;
			MusicPreferance.playingFolderDetail = folderDetail;

			// The shuffled list is emptied before shuffleList is called with either the all-songs
			// list (shuffle state 2) or this folder's songs.
			MusicPreferance.shuffledPlaylist.clear();

			if (MusicPreferance.getShuffelState(context) ==
					2)
			{
				MediaController.shuffleList(
						MediaController.getInstance().getAllSuffleList());
			} else
			{
				MediaController.shuffleList(songList);
			}

			// An out-of-range position throws here; the catch prints it and nothing is played or
			// redrawn.
			final SongDetail mDetail = songList.get(position);
			((Home) getActivity()).loadSongsDetails(mDetail);
			if (mDetail != null)
			{
				if (MediaController.getInstance()
				                   .isPlayingAudio(mDetail)
						&& !MediaController.getInstance()
						                   .isAudioPaused())
				{
					MediaController.getInstance().pauseAudio(mDetail);
				} else
				{
					MediaController.getInstance().setPlaylist(songList,
							mDetail,
							PhoneMediaControl.SonLoadFor.All.ordinal(), -1);
				}
			}
			isSongPlay = true;
			mAllSongsListAdapter.notifyDataSetChanged();

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Styles one row for the current playback state: the current song gets a tinted background
	 * plus a running or stopped equalizer depending on isSongPlay, and every other row gets a
	 * white background with no equalizer. Album art is loaded in all cases.
	 */
	void setSelectedPosition(SongDetail mDetail, LinearLayout view, EqualizerView equalizerView, ImageView imageViewThum, ImageLoader imageLoaderThum, String songAlbumUri, DisplayImageOptions options)
	{
		try
		{
			// The current song is matched by path and title, not by object identity. While no
			// song plays every row is shown as not playing.
			if (mDetail != null)
			{
				if (MusicPreferance.playingSongDetail != null &&
						MusicPreferance.playingSongDetail.getPath()
						                                 .equals(mDetail.getPath()) &&
						MusicPreferance.playingSongDetail.getTitle()
						                                 .equals(mDetail.getTitle()))
				{

					// Keeps the primary color's red, green and blue and sets alpha to 0x30 (48 of
					// 255, about 19% opacity). For example, 0xFF3F51B5 becomes 0x303F51B5.
					int	selectedRowColor = ((colorDrawerItemSelected & 0x00ffffff) | 0x30000000);
					view.setBackgroundColor(selectedRowColor);

					if (isSongPlay)
					{
						equalizerView.setVisibility(View.VISIBLE);
						equalizerView.animateBars();
						// The default art is set first so the view does not show a recycled row's
						// image while the loader fetches this song's art.
						imageViewThum.setImageResource(R.mipmap.bg_default_album_art);
						imageLoaderThum.displayImage(songAlbumUri, imageViewThum, options);
					} else
					{
						equalizerView.setVisibility(View.GONE);
						equalizerView.stopBars();
						imageLoaderThum.displayImage(songAlbumUri, imageViewThum, options);
					}

				} else
				{

					imageLoaderThum.displayImage(songAlbumUri, imageViewThum, options);
					view.setBackgroundColor(getResources().getColor(
							R.color.md_white_1000));

					equalizerView.setVisibility(View.GONE);
					equalizerView.stopBars();
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Adapter whose row layout and actions depend on the screen mode. It reads songs from the
	 * fragment's songList and calls back into the fragment's play, delete, playlist and ringtone
	 * methods. Its section names feed the fast-scroll bubble.
	 */
	public class AllSongsListAdapter extends RecyclerView.Adapter<AllSongsListAdapter.MainViewHolder> implements FastScrollRecyclerView.SectionedAdapter
	{
		private Context context;
		private ArrayList<SongDetail> songsList;
		private final int VIEW_TYPE_MP3 = 0;
		private final int VIEW_TYPE_RINGTONE = 1;
		private final int VIEW_TYPE_SEARCH = 2;
		private String activeScreen;
		private ImageLoader imageLoader = ImageLoader.getInstance();
		private DisplayImageOptions options;
		GoogleAds googleAds;
		private LayoutInflater layoutInflater;

		/**
		 * Every row has the same type for a given screen: "mp3" and "ringtone" get their own
		 * layouts, and any other mode, search included, uses the search layout.
		 */
		@Override
		public int getItemViewType(int position)
		{
			if (activeScreen == "mp3")
			{
				return VIEW_TYPE_MP3;
			} else if (activeScreen == "ringtone")
			{
				return VIEW_TYPE_RINGTONE;
			} else
			{
				return VIEW_TYPE_SEARCH;
			}

		}

		/**
		 * Keeps the list reference and mode and prepares the album-art options: the default art is
		 * shown while loading, for an empty URI and on failure, images are cached in memory and on
		 * disk, and RGB_565 decoding uses two bytes per pixel instead of four.
		 */
		public AllSongsListAdapter(Context context,
				ArrayList<SongDetail> songsList, String ActiveScreen)
		{
			this.context = context;
			this.songsList = songsList;
			this.activeScreen = ActiveScreen;
			googleAds = new GoogleAds(context);
			this.layoutInflater = LayoutInflater.from(context);
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.bg_default_album_art) // resource
					// or
					// drawable
					.showImageForEmptyUri(R.mipmap.bg_default_album_art) // resource
					// or
					// drawable
					.showImageOnFail(R.mipmap.bg_default_album_art) // resource
					// or
					// drawable
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		/**
		 * Common base so onCreateViewHolder can return any of the three row holders.
		 */
		public class MainViewHolder extends RecyclerView.ViewHolder
		{

			public MainViewHolder(final View itemView)
			{
				super(itemView);

			}

		}

		/**
		 * ViewHolder for View MP3
		 */
		public class MP3ViewHeader extends MainViewHolder
		{
			LinearLayout song_row;
			TextView textViewSongName;
			TextView textViewSongArtisNameAndDuration;
			ImageView imageSongThm;

			BoomMenuButton imagemore;
			ImageView imgringtone;
			EqualizerView equalizer;
			AdView mAdView;

			ImageView img_favourite_single_song;

			/**
			 * Binds the mp3 row's views; imgringtone and mAdView are not looked up here and stay
			 * null.
			 */
			public MP3ViewHeader(final View v)
			{
				super(v);

				song_row = (LinearLayout) v
						.findViewById(R.id.inflate_allsong_row);
				textViewSongName = (TextView) v
						.findViewById(R.id.inflate_allsong_textsongname);
				textViewSongArtisNameAndDuration = (TextView) v
						.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
				imageSongThm = (ImageView) v
						.findViewById(R.id.inflate_allsong_imgSongThumb);
				imagemore = (BoomMenuButton) v.findViewById(R.id.img_play_song);
				equalizer = (EqualizerView) v.findViewById(R.id.equalizer_view);
				img_favourite_single_song = (ImageView) v.findViewById(R.id.img_favourite_single_song);
			}
		}

		/**
		 * ViewHolder for Ringtone
		 */
		public class RingtoneViewHeader extends MainViewHolder
		{
			LinearLayout song_row;
			TextView textViewSongName;
			TextView textViewSongArtisNameAndDuration;
			ImageView imageSongThm;
			ImageView img_favourite_single_song;

			BoomMenuButton imagemore;
			ImageView imgringtone;
			EqualizerView equalizer;

			/**
			 * Binds the ringtone row, including imgringtone, the button that opens the Phone,
			 * Notification and Alarm chooser.
			 */
			public RingtoneViewHeader(final View v)
			{
				super(v);

				song_row = (LinearLayout) v
						.findViewById(R.id.inflate_allsong_row);
				textViewSongName = (TextView) v
						.findViewById(R.id.inflate_allsong_textsongname);
				textViewSongArtisNameAndDuration = (TextView) v
						.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
				imageSongThm = (ImageView) v
						.findViewById(R.id.inflate_allsong_imgSongThumb);
				imagemore = (BoomMenuButton) v.findViewById(R.id.img_play_song);
				imgringtone = (ImageView) v.findViewById(R.id.imgplay);
				equalizer = (EqualizerView) v.findViewById(R.id.equalizer_view);

			}
		}

		/**
		 * ViewHolder for Search
		 */
		public class SearchViewHeader extends MainViewHolder
		{
			LinearLayout song_row;
			TextView textViewSongName;
			TextView textViewSongArtisNameAndDuration;
			ImageView imageSongThm;
			ImageView img_favourite_single_song;
			ImageView imgringtone;
			ImageView imagemore;
			EqualizerView equalizer;

			/**
			 * Binds the search row, where img_play_song is a plain ImageView rather than a boom
			 * menu and there is no favourite button lookup.
			 */
			public SearchViewHeader(final View v)
			{
				super(v);

				song_row = (LinearLayout) v
						.findViewById(R.id.inflate_allsong_row);
				textViewSongName = (TextView) v
						.findViewById(R.id.inflate_allsong_textsongname);
				textViewSongArtisNameAndDuration = (TextView) v
						.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
				imageSongThm = (ImageView) v
						.findViewById(R.id.inflate_allsong_imgSongThumb);

				imagemore = (ImageView) v.findViewById(R.id.img_play_song);
				equalizer = (EqualizerView) v.findViewById(R.id.equalizer_view);

			}
		}

		/**
		 * Inflates the layout for the type chosen in getItemViewType, attached to parent for
		 * layout parameters only.
		 */
		@Override
		public MainViewHolder onCreateViewHolder(
				final ViewGroup parent, final int viewType)
		{

			switch (viewType)
			{
				case VIEW_TYPE_MP3:
					return new MP3ViewHeader(LayoutInflater.from(
							context).inflate(
							R.layout.inflate_allsongs_by_folder_item,
							parent, false));


				case VIEW_TYPE_RINGTONE:
					return new RingtoneViewHeader(LayoutInflater.from(
							context).inflate(
							R.layout.inflate_allringtoneitem,
							parent, false));


				case VIEW_TYPE_SEARCH:
					return new SearchViewHeader(LayoutInflater.from(
							context).inflate(
							R.layout.inflate_allsongsitem_search,
							parent, false));
				// getItemViewType yields only 0, 1 or 2, so this null branch is not reached.
				default:
					return null;
			}

		}

		/**
		 * Fills a row for its view type. Each branch sets the text, art and listeners, then calls
		 * setSelectedPosition. Listeners capture position1 as it was at bind time;
		 * notifyDataSetChanged after each play rebinds every row so the captured positions are
		 * refreshed.
		 */
		@Override
		public void onBindViewHolder(final MainViewHolder holder, final int position1)
		{

			if (holder.getItemViewType() == VIEW_TYPE_MP3)
			{
				final MP3ViewHeader holderHeader = (MP3ViewHeader) holder;
				final SongDetail mDetail = songList.get(position1);

				// dur is always empty, so the second line shows only the artist.
				final String dur = "";
				holderHeader.textViewSongArtisNameAndDuration.setText((dur
						.isEmpty() ? dur : dur + " | ")
						+ mDetail.getArtist());
				holderHeader.textViewSongName.setText(mDetail.getTitle());
				// Album art is requested from MediaStore's albumart path for this song's id; when
				// it cannot be loaded the options show the default art.
				final String songAlbumUri = "content://media/external/audio/media/"
						+ mDetail.getId() + "/albumart";

				// Sets the favourite button's selected state for this song, which the click
				// handler below reads to decide between storing 1 and 0.
				MediaController.getInstance().checkIsFavorite(context, mDetail, holderHeader.img_favourite_single_song);

				holderHeader.img_favourite_single_song.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						MediaController.getInstance()
						               .storeFavoritePlay(context, mDetail, view.isSelected() ? 0 : 1);
						view.setSelected(!view
								.isSelected());
						if (view.isSelected())
						{
							toastMessage.message("Added to Favourite");
						} else
						{
							toastMessage.message("Removed to Favourite");
						}
					}
				});

				try
				{
					// Holders are recycled, so old builders are cleared before adding one builder
					// per piece of the boom menu's layout.
					holderHeader.imagemore.clearBuilders();
					for (int i = 0; i < holderHeader.imagemore
							.getPiecePlaceEnum().pieceNumber(); i++)
						holderHeader.imagemore.addBuilder(getHamButtonBuilder());


					holderHeader.imagemore.setOnBoomListener(new OnBoomListener()
					{
						@Override
						public void onClicked(int index, BoomButton boomButton)
						{
							if (index == Constants.AllSongIndex.SHARE)
							{
								try
								{
									Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
									Intent intent = new Intent(Intent.ACTION_SEND);
									intent.setType("audio/*");
									intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
									intent.putExtra(Intent.EXTRA_STREAM, uri);
									startActivity(Intent.createChooser(
											intent, "Share Sound File"));
								} catch (Exception e){e.printStackTrace();}

							} else if (index == Constants.AllSongIndex.SET_AS_RINGTONE)
							{
								// On API 23 and above without write-settings permission it opens
								// the system screen to grant it, and the ringtone is not set.
								{
									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Settings.System.canWrite(context))
									{
										setAsRingtone(mDetail);
									} else
									{
										Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
										intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
									}
								}
							} else if (index == Constants.AllSongIndex.ADD_TO_PLAYLIST)
							{

								// Adding to a playlist is offered only when getIntPreferences
								// returns 1; otherwise a purchase message is shown instead.
								if (MusicPreferance.getIntPreferences(context, 1) == 1)
									addToPlaylist(position1);
								else toastMessage.message("Please Purchase Pro Version");

							} else if (index == Constants.AllSongIndex.DELETE_SONG)
							{
								deleteSong(mDetail, position1);
							} else if (index == Constants.AllSongIndex.SONG_DETAIL)
							{
								songDetail(mDetail);
							}


						}

						@Override
						public void onBackgroundClick() { }

						@Override
						public void onBoomWillHide() { }

						@Override
						public void onBoomDidHide() { }

						@Override
						public void onBoomWillShow() { }

						@Override
						public void onBoomDidShow() { }


					});

				} catch (Exception e)
				{
					e.printStackTrace();
				}

				holderHeader.song_row.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The interstitial counter is updated before the tapped song starts.
						googleAds.caclulateIntersialAds();
						playSongs(position1);
						notifyDataSetChanged();
					}
				});

				setSelectedPosition(mDetail, holderHeader.song_row, holderHeader.equalizer, holderHeader.imageSongThm, imageLoader, songAlbumUri, options);


			}

			// Ringtone rows offer favourite, share, add to playlist, delete and details from the
			// boom menu, then the same tap-to-play and highlight as mp3 rows.
			if (holder.getItemViewType() == VIEW_TYPE_RINGTONE)
			{
				final RingtoneViewHeader holderHeader = (RingtoneViewHeader) holder;
				final SongDetail mDetail = songList.get(position1);

				final String dur = "";
				holderHeader.textViewSongArtisNameAndDuration.setText((dur
						.isEmpty() ? dur : dur + " | ")
						+ mDetail.getArtist());
				holderHeader.textViewSongName.setText(mDetail.getTitle());
				final String songAlbumUri = "content://media/external/audio/media/"
						+ mDetail.getId() + "/albumart";


				try
				{
					holderHeader.imagemore.clearBuilders();
					for (int i = 0; i < holderHeader.imagemore
							.getPiecePlaceEnum().pieceNumber(); i++)
						holderHeader.imagemore.addBuilder(getHamButtonBuilderForRingtone());

					holderHeader.imagemore
							.setOnBoomListener(new OnBoomListener()
							{
								@Override
								public void onClicked(int index,
								                       BoomButton boomButton)
								{
									// The boom button itself is passed to addToFavourite, so its
									// selected state is what gets toggled and read back.
									if (index == Constants.RingtoneIndex.ADD_TO_FAVOURITE)
									{
										try
										{
											addToFavourite(mDetail, boomButton);
										} catch (Exception e)
										{
											e.printStackTrace();
										}
									} else if (index == Constants.RingtoneIndex.SHARE)
									{
										try
										{
											Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, mDetail.getId());
											Intent intent = new Intent(Intent.ACTION_SEND);
											intent.setType("audio/*");
											intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
											intent.putExtra(Intent.EXTRA_STREAM, uri);
											startActivity(Intent.createChooser(
													intent, "Share Sound File"));
										} catch (Exception e){e.printStackTrace();}

									} else if (index == Constants.RingtoneIndex.ADD_TO_PLAYLIST)
									{

										if (MusicPreferance.getIntPreferences(context, 1) == 1)
											addToPlaylist(position1);
										else toastMessage.message("Please Purchase Pro Version");

									} else if (index == Constants.RingtoneIndex.DELETE_SONG)
									{
										deleteSong(mDetail, position1);
									} else if (index == Constants.RingtoneIndex.SONG_DETAIL)
									{
										songDetail(mDetail);
									}


								}

								@Override
								public void onBackgroundClick() { }

								@Override
								public void onBoomWillHide() { }

								@Override
								public void onBoomDidHide() { }

								@Override
								public void onBoomWillShow() { }

								@Override
								public void onBoomDidShow() { }


							});

				} catch (Exception e)
				{
					e.printStackTrace();
				}
				holderHeader.song_row.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						googleAds.caclulateIntersialAds();
						playSongs(position1);
						notifyDataSetChanged();
					}
				});

				setSelectedPosition(mDetail, holderHeader.song_row, holderHeader.equalizer, holderHeader.imageSongThm, imageLoader, songAlbumUri, options);


			}
			// Search rows have no boom menu: the more icon is greyed and fully opaque, and only
			// tap-to-play and the highlight are wired.
			if (holder.getItemViewType() == VIEW_TYPE_SEARCH)
			{
				SearchViewHeader holderHeader = (SearchViewHeader) holder;
				final SongDetail mDetail = songList.get(position1);

				final String dur = "";
				holderHeader.textViewSongArtisNameAndDuration.setText((dur
						.isEmpty() ? dur : dur + " | ")
						+ mDetail.getArtist());
				holderHeader.textViewSongName.setText(mDetail.getTitle());
				final String songAlbumUri = "content://media/external/audio/media/"
						+ mDetail.getId() + "/albumart";

				holderHeader.imagemore.setColorFilter(Color.GRAY);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
				{
					// API 16 and above use setImageAlpha; older versions fall back to setAlpha on
					// the view.
					holderHeader.imagemore.setImageAlpha(255);
				} else
				{
					holderHeader.imagemore.setAlpha(255);
				}

				holderHeader.song_row.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						googleAds.caclulateIntersialAds();
						playSongs(position1);
						notifyDataSetChanged();
					}
				});

				setSelectedPosition(mDetail, holderHeader.song_row, holderHeader.equalizer, holderHeader.imageSongThm, imageLoader, songAlbumUri, options);

			}
			// Ringtone rows get a second pass that wires imgringtone to a chooser for phone,
			// notification or alarm sound.
			if (holder.getItemViewType() == VIEW_TYPE_RINGTONE)
			{

				final RingtoneViewHeader holderHeader = (RingtoneViewHeader) holder;
				final SongDetail mDetail = songList.get(position1);


				holderHeader.imgringtone
						.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View arg0)
							{
								// The Ringtones folder is created before the dialog opens, so each
								// choice below only copies into it.
								File ringtonesDir = new File(Environment.getExternalStorageDirectory(),
										"Ringtones");

								if (!ringtonesDir.exists())
								{
									ringtonesDir.mkdirs();
								}

								// The list order sets the positions tested below: 0 phone
								// ringtone, 1 notification, 2 alarm.
								CharSequence items[] = new
										CharSequence[]{"Phone", "Notification",
										"Alarm"};

								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());

								// get the layout inflater
								LayoutInflater inflater = getActivity().getLayoutInflater();

								View view = inflater.inflate(R.layout.custom_ringtone, null);
								builder.setView(view);
								builder.setTitle("Set Ringtone for");
								builder.setPositiveButton("Cancel",
										new DialogInterface.OnClickListener()
										{
											public void onClick(
													DialogInterface dialog,
													int whichButton)
											{
												dialog.dismiss();
											}

										});
								final AlertDialog dialog = builder.show();
								ListView lv = (ListView) view.findViewById(R.id.listView1);
								lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
								{

									@Override
									public void onItemClick(AdapterView<?> parent,
											View view, int position, long id)
									{

										{
											// Without write-settings permission on API 23 and
											// above, the system screen for granting it opens and
											// no sound is set.
											if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M || Settings.System.canWrite(context))
											{
												// Each position copies the song into Ringtones,
												// replaces its MediaStore row with the matching
												// IS_RINGTONE, IS_NOTIFICATION or IS_ALARM flag set
												// to true, and makes it the default for the matching
												// RingtoneManager type.
												if (position == 0)
												{
													dialog.dismiss();
													String dest = ringtonesDir.getPath();

													copyFileOrDirectory(mDetail.getPath(), dest);

													File newSoundFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());

													ContentValues values = new ContentValues();
													values.put(MediaStore.MediaColumns.DATA,
															newSoundFile.getAbsolutePath());
													values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
													values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
													values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
													values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
													values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
													values.put(MediaStore.Audio.Media.IS_ALARM, false);
													values.put(MediaStore.Audio.Media.IS_MUSIC, true);

													Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
													getActivity().getContentResolver().delete(
															uri,
															MediaStore.MediaColumns.DATA + "=?",
															new String[]{newSoundFile.getAbsolutePath()});
													Uri newUri = getActivity().getContentResolver()
													                          .insert(uri, values);

													RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
															RingtoneManager.TYPE_RINGTONE, newUri);
													toastMessage.message("Phone Ringtone Set Succesfully");
												}
												if (position == 1)
												{
													{
														dialog.dismiss();
														String dest = ringtonesDir.getPath();

														copyFileOrDirectory(mDetail.getPath(), dest);

														File newSoundFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());

														ContentValues values = new ContentValues();
														values.put(MediaStore.MediaColumns.DATA,
																newSoundFile.getAbsolutePath());
														values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
														values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
														values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
														values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
														values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
														values.put(MediaStore.Audio.Media.IS_ALARM, false);
														values.put(MediaStore.Audio.Media.IS_MUSIC, true);

														Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
														getActivity().getContentResolver().delete(
																uri,
																MediaStore.MediaColumns.DATA + "=?",
																new String[]{newSoundFile.getAbsolutePath()});
														Uri newUri = getActivity().getContentResolver()
														                          .insert(uri, values);

														RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
																RingtoneManager.TYPE_NOTIFICATION, newUri);
														toastMessage.message("Notification Ringtone Set Succesfully");
													}

												}

												if (position == 2)
												{
													{
														dialog.dismiss();
														String dest = ringtonesDir.getPath();

														copyFileOrDirectory(mDetail.getPath(), dest);

														File newSoundFile = new File(ringtonesDir, new File(mDetail.getPath()).getName());

														ContentValues values = new ContentValues();
														values.put(MediaStore.MediaColumns.DATA,
																newSoundFile.getAbsolutePath());
														values.put(MediaStore.MediaColumns.TITLE, mDetail.getTitle());
														values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
														values.put(MediaStore.Audio.Media.ARTIST, mDetail.getArtist());
														values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
														values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
														values.put(MediaStore.Audio.Media.IS_ALARM, true);
														values.put(MediaStore.Audio.Media.IS_MUSIC, true);

														Uri uri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
														getActivity().getContentResolver().delete(
																uri,
																MediaStore.MediaColumns.DATA + "=?",
																new String[]{newSoundFile.getAbsolutePath()});
														Uri newUri = getActivity().getContentResolver()
														                          .insert(uri, values);

														RingtoneManager.setActualDefaultRingtoneUri(getActivity(),
																RingtoneManager.TYPE_ALARM, newUri);
														toastMessage.message("Alarm Ringtone Set Succesfully");
													}


												}
											} else
											{
												Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
												intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												startActivity(intent);
											}
										}

									}
								});
								lv.setAdapter(new ArrayAdapter<CharSequence>(
										getActivity(),
										android.R.layout.simple_list_item_1,
										items));
							}

						});

			}
		}

		/**
		 * Fast-scroll bubble text is the first character of the song's title; an empty title makes
		 * charAt(0) throw.
		 */
		@Override
		public String getSectionName(int position)
		{
			return String.valueOf(songsList.get(position).getTitle().charAt(0));
		}

		/**
		 * Counts the adapter's list reference, which is the same list object as the fragment's
		 * songList that onBindViewHolder reads.
		 */
		@Override
		public int getItemCount()
		{
			return this.songsList.size();

		}
	}

}
