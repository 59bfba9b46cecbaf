/*
 * A full-screen dialog for choosing between the device's own equalizer screen and an in-app
 * equalizer, and for picking one of twelve presets. The two switches are kept opposite to each
 * other. Each change is written to MusicPreferance and turns MediaController's mEqualizer on or
 * off. A tap on a grid cell stores the preset index and rebuilds one slider row per equalizer
 * band, applying the preset's levels to mEqualizer. Moving a slider on one of the four custom
 * presets stores the new level and applies it at once. setupInitialViews must run from
 * onCreateView before onActivityCreated reads the views it binds.
 */
package com.in.musicringtone.player.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.Typeface;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.in.musicringtone.player.R;
import com.in.musicringtone.player.manager.MediaController;
import com.in.musicringtone.player.manager.MusicPreferance;
import com.in.musicringtone.player.utility.ExpandableHeightGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FragmentEqualizerDialog extends DialogFragment {
	ImageView imgSystemEQ;
	private RelativeLayout relSystemEQ, relDeviceEQ;
	private ScrollView scroll_custum_eq;
	private static final int REQUEST_EQ = 0;
	private SwitchCompat switchDeviceEQ, switchCustomeEQ;
	private TextView mStatusTextView, txtpreset;
	private LinearLayout mLinearLayout;
	/**
	 * Set from getActivity() in onActivityCreated, so the switch listeners, which pass it to
	 * MusicPreferance, see null if they fire before then.
	 */
	private Context context = null;
	/**
	 * True for presets 4 to 11, whose sliders are built disabled; false for the four custom
	 * presets, which the user may edit.
	 */
	Boolean isSeekbarDisable = true;
	int selectedPreset = -1;
	/**
	 * Index of the highlighted grid cell. The initial 2 is replaced in setupInitialViews by the
	 * stored preset index.
	 */
	int checkedPosition = 2;

	ExpandableHeightGridView gridView;
	List<String> ItemsList;
	
	/**
	 * Parallel to presetArrayIds: index i names the preset whose band values are in
	 * presetArrayIds[i]. Both have 12 entries, and indexes 0 to 3 are the editable custom presets.
	 */
	String[] items = { "Custom 1", "Custom 2", "Custom 3", "Custom 4",
			"Volume Booster", "Party", "Bass Booster", "Vocal Booster",
			"Treble Booster", "Bass Reducer", "Vocal Reducer", "Treble Reducer" };
	
	/**
	 * Band levels of the current preset as strings, one per band index, read with
	 * Float.parseFloat.
	 */
	String[] arrayBendsData;

	public int[] presetArrayIds = { R.array.Custom1, R.array.Custom2,
			R.array.Custom3, R.array.Custom4, R.array.VolumeBooster,
			R.array.Party, R.array.BassBooster, R.array.VocalBooster,
			R.array.TrebleBooster, R.array.BassReducer, R.array.VocalReducer,
			R.array.TrebleReducer };

	private TextAdapter textAdapter;

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			context = this.getActivity();
			// Setting the switches here fires their listeners whenever the state changes, so the
			// stored EQ type is written back and mEqualizer is enabled or disabled to match it.
			this.switchDeviceEQ.setChecked(!MusicPreferance.getEQType(context));
			// A stored true means the custom equalizer: hide the system-EQ image and show the
			// slider area.
			if (MusicPreferance.getEQType(context)) {
				this.imgSystemEQ.setVisibility(View.GONE);
				this.scroll_custum_eq.setVisibility(View.VISIBLE);
			} else {
				this.imgSystemEQ.setVisibility(View.VISIBLE);
				this.scroll_custum_eq.setVisibility(View.GONE);
			}
			switchCustomeEQ.setChecked(MusicPreferance.getEQType(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before the dialog is created, which is why it is done in onCreate and not in
		// onCreateView.
		setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_equalizer, null);
		setupInitialViews(v);
		makeCancelable();
		return v;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Grid cells for the preset names; the cell at checkedPosition is drawn highlighted.
	 */
	private class TextAdapter extends BaseAdapter {
		Context context;

		public TextAdapter(Context c) {
			this.context = c;
		}

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int pos) {
			return items[pos];
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		/**
		 * Builds a new TextView on every call, so the highlight always follows the current
		 * checkedPosition after notifyDataSetChanged.
		 */
		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			TextView textView = new TextView(context);
			textView.setPadding(12, 12, 12, 12);
			textView.setTextSize(13f);
			textView.setGravity(Gravity.CENTER);
			textView.setText(items[pos]);
			textView.setTextColor(Color.parseColor("#040404"));
			if (pos == checkedPosition) {
				textView.setBackgroundColor(getResources().getColor(R.color.equilizerblack));
				textView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				textView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			return textView;
		}

	}

	private void setupInitialViews(View v) {
		mStatusTextView = (TextView) v.findViewById(R.id.textView);
		txtpreset = (TextView) v.findViewById(R.id.txtpreset);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.sandip);
		relSystemEQ = (RelativeLayout) v.findViewById(R.id.relSystemEQ);
		relDeviceEQ = (RelativeLayout) v.findViewById(R.id.relDeviceEQ);
		switchDeviceEQ = (SwitchCompat) v.findViewById(R.id.switchDeviceEQ);
		switchCustomeEQ = (SwitchCompat) v.findViewById(R.id.switchCustomeEQ);
		imgSystemEQ = (ImageView) v.findViewById(R.id.imgSystemEQ);
		scroll_custum_eq = (ScrollView) v.findViewById(R.id.scroll_custum_eq);
		gridView = (ExpandableHeightGridView) v.findViewById(R.id.gridView1);
		gridView.setExpanded(true);

		ItemsList = new ArrayList<String>(Arrays.asList(items));
		textAdapter = new TextAdapter(getActivity());
		gridView.setAdapter(textAdapter);
		// Checking one switch unchecks the other, and that fires the other listener. Its else
		// branch then calls setChecked(true) on a switch already checked, which does not fire
		// again, so the pair settles with exactly one switch on.
		switchDeviceEQ.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							switchCustomeEQ.setChecked(false);
							imgSystemEQ.setVisibility(View.VISIBLE);
							scroll_custum_eq.setVisibility(View.GONE);
							MusicPreferance.setEQType(context, false);

							if (MediaController.getInstance().mEqualizer != null) {
								MediaController.getInstance().mEqualizer.setEnabled(false);
							}
						} else {
							switchCustomeEQ.setChecked(true);
							imgSystemEQ.setVisibility(View.GONE);
							scroll_custum_eq.setVisibility(View.VISIBLE);
							MusicPreferance.setEQType(context, true);

							if (MediaController.getInstance().mEqualizer != null) {
								MediaController.getInstance().mEqualizer.setEnabled(true);
							}
						}
						// Refreshes the shared flag from the value just stored, so it always
						// matches the preference.
						MusicPreferance.isCustumEQPlay = MusicPreferance.getEQType(getActivity());
					}
				});
		
		
				switchCustomeEQ
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								if (isChecked) {
									switchDeviceEQ.setChecked(false);
									imgSystemEQ.setVisibility(View.GONE);
									scroll_custum_eq.setVisibility(View.VISIBLE);
									MusicPreferance.setEQType(context, true);

									if (MediaController.getInstance().mEqualizer != null) {
										MediaController.getInstance().
												mEqualizer.setEnabled(true);
									}
								}

								else {
									switchDeviceEQ.setChecked(true);
									imgSystemEQ.setVisibility(View.VISIBLE);
									scroll_custum_eq.setVisibility(View.GONE);
									MusicPreferance.setEQType(context, false);

									if (MediaController.getInstance().
											mEqualizer != null) {
										MediaController.getInstance().
												mEqualizer.setEnabled(false);
									}
								}
								
								MusicPreferance.isCustumEQPlay = MusicPreferance.
										getEQType(getActivity());
							}
						});

		imgSystemEQ.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				 
				Intent systemEqualizerIntent = new Intent();
				systemEqualizerIntent.setAction(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);

 
				
				// Launches the system's audio-effect panel only if some activity resolves the
				// intent; otherwise a toast is shown.
				if (systemEqualizerIntent.resolveActivity(getActivity().getPackageManager()) != null) {
					startActivityForResult(systemEqualizerIntent, REQUEST_EQ);
				}else{
					Toast.makeText(getActivity(), "No System Equilizer found..", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Restores the last chosen preset. It must be 0 to 11, because presetArrayIds[selectedPreset] is
		// read below.
		checkedPosition = MusicPreferance.getEqualizerSelectedPositiom(getActivity());
		selectedPreset = checkedPosition;

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				selectedPreset = position;
				checkedPosition = position;
				txtpreset.setText("Active Preset : " + items[position]);
				// Clears the previous label and slider rows, since setupEqualizerFxAndUI only
				// appends views.
				mLinearLayout.removeAllViews();
				arrayBendsData = getResources().getStringArray(presetArrayIds[position]);
				// Persisted so that the next opening of the dialog restores this preset.
				MusicPreferance.setEqualizerSelectedPositiom(getActivity(), selectedPreset); 
				if (position == 0 || position == 1 || position == 2 || position == 3) {
					isSeekbarDisable = false;
				} else {
					isSeekbarDisable = true;
				}
				// Without an equalizer the slider area stays empty after being cleared.
				if (MediaController.mEqualizer != null) {
					setupEqualizerFxAndUI();
				}
				// Redraws the cells so the highlight moves to the tapped position.
				textAdapter.notifyDataSetChanged();
				gridView.invalidateViews();
			}
		});
				// Same setup as a tap, done once for the restored preset when the view is built.
				arrayBendsData = getResources().getStringArray(presetArrayIds[selectedPreset]);
				if (selectedPreset == 0 || selectedPreset == 1 || selectedPreset == 2 || selectedPreset == 3) {
					isSeekbarDisable = false;
				} else {
					isSeekbarDisable = true;
				}
				if (MediaController.mEqualizer != null) {
					setupEqualizerFxAndUI();
				}
	}

	/**
	 * Appends a label, then one text line and one slider row per band. Each band's level is set on
	 * mEqualizer before the slider reads it back. Requires mEqualizer to be non-null,
	 * selectedPreset to be 0 to 11, and arrayBendsData to be loaded for that preset.
	 */
	private void setupEqualizerFxAndUI() {
		TextView eqTextView = new TextView(getActivity());
		eqTextView.setText("Equilizer :");
		eqTextView.setPadding(20, 6, 6, 6);
		eqTextView.setTypeface(Typeface.DEFAULT_BOLD);
		// Add Equalizer label to the UI
		mLinearLayout.addView(eqTextView);

		final short NUMBER_OF_BANDS = MediaController.mEqualizer
				.getNumberOfBands();

		final short minEQLevel = MediaController.mEqualizer
				.getBandLevelRange()[0];
		final short maxEQLevel = MediaController.mEqualizer
				.getBandLevelRange()[1];

		for (short i = 0; i < NUMBER_OF_BANDS; i++) {

			final short band = i;
			TextView freqTextView = new TextView(getActivity());
			freqTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			freqTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			mLinearLayout.addView(freqTextView);

			LinearLayout row = new LinearLayout(getActivity());
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setPadding(15, 0, 15, 0);
			TextView minDbTextView = new TextView(getActivity());
			minDbTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Integer division truncates toward zero; for example, a minimum of -1500 shows as -15
			// dB, and -250 would show as -2.
			minDbTextView.setText((minEQLevel / 100) + " dB");

			// Max dB
			TextView maxDbTextView = new TextView(getActivity());
			maxDbTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			maxDbTextView.setText((maxEQLevel / 100) + " dB");

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.weight = 1;
			layoutParams.setMargins(0, 5, 0, 5);
			SeekBar seekBar = new SeekBar(getActivity());
			// The slider id is the band index, and it is the key under which the band's custom and
			// "save" values are stored.
			seekBar.setId(i);
			seekBar.setLayoutParams(layoutParams);
			// The progress range spans the whole band range. For example, -1500 to 1500 gives a
			// maximum of 3000, and progress p means level minEQLevel + p.
			seekBar.setMax(maxEQLevel - minEQLevel);
			seekBar.setEnabled(true);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				seekBar.getThumb()
						.setColorFilter(
								getResources().getColor(R.color.equilizerblack),
								Mode.SRC_IN);
				seekBar.getProgressDrawable().setColorFilter(
						getResources().getColor(R.color.equilizerblack),
						Mode.SRC_IN);
			}

			// Custom presets use the stored user values, the others the resource values
			if (selectedPreset == 0 || selectedPreset == 1 || selectedPreset == 2
					|| selectedPreset == 3) {
				// The stored value is concatenated to a string, parsed as a float and truncated to
				// short before being applied to the band.
				MediaController.mEqualizer.setBandLevel(band,(short) Float.parseFloat(""
										+ MusicPreferance.getEqualizerValue(getActivity(),
												items[selectedPreset].replace(" ",""),
												seekBar.getId())));
				

				freqTextView.setText((MediaController.mEqualizer
						.getCenterFreq(band) / 1000)
						+ " Hz"
						+ " : "
						+ (MediaController.mEqualizer
								.getBandLevel(band) / 100) + " dB");

				// Progress is the band level less minEQLevel, as the listener reads it, e.g. a level
				// of -300 gives progress 1200 on a range from -1500.
				seekBar.setProgress(MediaController.mEqualizer
						.getBandLevel(band)
						- minEQLevel);

				// Copies the applied level into the "save" set that playingEqualizerValue is read
				// from.
				MusicPreferance.setEqualizerSaveValue(getActivity(), "save",
						seekBar.getId(),
								(short) Float.parseFloat(""
										+ MusicPreferance.getEqualizerValue(getActivity(),
												items[selectedPreset].replace(" ",""),
												seekBar.getId())));
			} else {
				// Reads arrayBendsData[i], so a non-custom preset's array needs at least
				// NUMBER_OF_BANDS entries.
				MediaController.mEqualizer.setBandLevel(
						band,
						(short) Float.parseFloat(arrayBendsData[i]));
								 
				freqTextView.setText((MediaController.mEqualizer
						.getCenterFreq(band) / 1000)
						+ " Hz"
						+ " : "
						+ (MediaController.mEqualizer
								.getBandLevel(band) / 100) + " dB");

				seekBar.setProgress(MediaController.mEqualizer
						.getBandLevel(band)
						- minEQLevel);
				
				// Unlike the custom branch, this stores the parsed float without truncating it to
				// short.
				MusicPreferance.setEqualizerSaveValue(getActivity(), "save",
						seekBar.getId(), Float.parseFloat(arrayBendsData[i]));
			}

	 
			// Attached after setProgress, so placing the slider at its initial position does not
			// write the level back into stored preferences.
			seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					// Stored under the preset name with spaces removed, e.g. "Custom 1" becomes
					// "Custom1", and keyed by band index.
					MusicPreferance.setEqualizerValue(getActivity(), items[selectedPreset].replace(" ", ""),
							seekBar.getId(), minEQLevel + progress);
					
					MediaController.mEqualizer.setBandLevel(band,
							(short) (minEQLevel + progress));

					freqTextView.setText((MediaController.mEqualizer
							.getCenterFreq(band) / 1000)
							+ " Hz"
							+ " : "
							+ (MediaController.mEqualizer
									.getBandLevel(band) / 100) + " dB");
					
							MusicPreferance.setEqualizerSaveValue(
									getActivity(),
									"save",
									seekBar.getId(),
											(short) Float.parseFloat(""
													+ MusicPreferance.getEqualizerValue(
															getActivity(),
															items[selectedPreset].replace(" ",""),
															seekBar.getId())));
					// The next song starts with the moved level too.
					MusicPreferance.playingEqualizerValue = MusicPreferance.getEqualizerSaveData(getActivity(), "save");
				}
			});

			// Presets 4 to 11 show their levels, but their sliders cannot be moved.
			if (isSeekbarDisable) {
				seekBar.setEnabled(false);
			}
			row.addView(minDbTextView);
			row.addView(seekBar);
			row.addView(maxDbTextView);

			mLinearLayout.addView(row);
			// Refreshed after each band, so after the loop it holds the "save" values for all
			// bands.
			MusicPreferance.playingEqualizerValue = MusicPreferance.getEqualizerSaveData(getActivity(), "save");
		}

	}

	/**
	 * Lets the back key or a touch outside dismiss the dialog.
	 */
	void makeCancelable() {
		this.setCancelable(true);
	}
}
