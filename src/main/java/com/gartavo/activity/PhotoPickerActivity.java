/*
 * Lists the image files found by walking the public pictures folder and all its sub folders. It
 * shows their file names in a multiple-choice list and returns the absolute paths of the ticked
 * files as EXTRA_SELECTED. GartaVoActivity runs initView before initData, so listView, doneButton
 * and max exist before initData fills paths and sets the adapter. Adapter rows and paths share
 * indexes because both come from the one sorted list. A tick that would go past max is undone with
 * a toast, and the done button shows count and max and stays disabled at zero.
 */
package com.gartavo.activity;

import android.content.Intent;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gartavo.R;
import com.gartavo.core.BaseApplication;
import com.gartavo.core.GartaVoActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plainest photo picker: lists the images under the device's pictures folder, lets the user
 * tick up to EXTRA_MAX of them and returns their paths as the string list EXTRA_SELECTED.
 */
public class PhotoPickerActivity extends GartaVoActivity {

	public static final String EXTRA_MAX = "MAX_COUNT";
	public static final String EXTRA_SELECTED = "SELECTED_PHOTOS";

	private final List<String> paths = new ArrayList<>();
	private ListView listView;
	private Button doneButton;
	private int max;

	@Override
	public int getContentView() {
		return R.layout.fw_act_photo_picker;
	}

	@Override
	public void initView() {
		// max is at least 1: a missing extra gives 1, and 0 or a negative value also gives 1, e.g.
		// -3 becomes 1.
		max = Math.max(1, getIntent().getIntExtra(EXTRA_MAX, 1));
		((TextView) findViewById(R.id.fw_picker_title)).setText(
				getString(R.string.fw_photo_picker_title, max));
		listView = (ListView) findViewById(R.id.fw_picker_list);
		listView.setEmptyView(findViewById(R.id.fw_picker_empty));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In multiple-choice mode the list has already toggled the row when this runs, so
				// a tick that lifts the count to max + 1 is reverted; with max 3, a fourth tick
				// gives 4 > 3 and is unchecked.
				if (listView.isItemChecked(position) && listView.getCheckedItemCount() > max) {
					listView.setItemChecked(position, false);
					BaseApplication.showToastShort(getString(R.string.fw_photo_picker_max, max));
				}
				updateDone();
			}
		});
		doneButton = (Button) findViewById(R.id.fw_picker_done);
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> selected = new ArrayList<>();
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				// Checked positions index paths because the rows were built from paths in the same
				// order; a row ticked and then unticked reads false, so only current ticks are
				// added, in list order.
				for (int i = 0; i < paths.size(); i++) {
					if (checked.get(i)) selected.add(paths.get(i));
				}
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_SELECTED, selected));
				finish();
			}
		});
	}

	@Override
	public void initData() {
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		// Sorting before building names keeps names[i] the file name of paths[i]; the sort uses
		// the full path, so files group by folder first.
		Collections.sort(paths);
		List<String> names = new ArrayList<>();
		for (String p : paths) {
			names.add(new File(p).getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, names));
		// Sets the first "0 of max" text and the disabled state before any click.
		updateDone();
	}

	/** Adds the image files under dir and its sub folders. */
	private void collect(File dir) {
		// A null folder, or one that listFiles cannot read (null), adds nothing.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) return;
		for (File f : files) {
			// Lower-casing makes the extension test ignore case, so "IMG.JPG" matches.
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				// Recurses into every sub folder with no depth limit.
				collect(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
					|| name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
				paths.add(f.getAbsolutePath());
			}
		}
	}

	private void updateDone() {
		int count = listView.getCheckedItemCount();
		doneButton.setText(getString(R.string.fw_photo_picker_done, count, max));
		doneButton.setEnabled(count > 0);
	}
}
