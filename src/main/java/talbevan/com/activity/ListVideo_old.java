/*
 * Lists the entries of the recording folder and lets the user re-sort, play, rename or delete
 * them. listfile holds the names in display order and is the array the adapter shows. Sort rereads
 * the folder in the order chosen by current_method_sort_id, and every change is followed by a new
 * adapter. Deletion runs on a worker thread and posts the list update back to the view.
 */
package talbevan.com.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import talbevan.com.util.CustomTheme;
import talbevan.com.util.FileUtils;
import talbevan.com.util.Utils;
import talbevan.com.adapter.Adapter_Video_old;
import talbevan.com.ipcam.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * show all video record
 * 
 */

public class ListVideo_old extends Activity {

	/**
	 * Resolved once when the activity object is built.
	 */
	private final File folder_record = new File(FileUtils.getFolderRootRecord_old().getAbsolutePath());
	private ListView list_video = null;
	private String[] listfile;
	private String name_rename;
	/**
	 * Index order matches the cases in Sort: 0 and 2 sort by name, 1 and 3 by date, and 2 and 3
	 * are reversed.
	 */
	private final String[] method_sort = { "Ascending by name", "Ascending by date", "Descending by name",
			"Descending by date" };
	/**
	 * Index order matches the switch in dialogselect.
	 */
	private final String[] actions = { "Play", "Rename", "Delete" };
	private int current_method_sort_id = 0;

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(CustomTheme.THEME[Utils.Theme_index]);
		setContentView(R.layout.listvideo_new);
		// The first listing is always by name ascending, which agrees with current_method_sort_id
		// starting at 0.
		listfile = this.getDirectoryList_sort_by_name_ascending(folder_record);

		list_video = (ListView) findViewById(R.id.list_video);
		list_video.setAdapter(new Adapter_Video_old(this, listfile, folder_record));

		Button btn_left = (Button) findViewById(R.id.btn_left);
		btn_left.setText("Back");

		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setText("Sort");

		TextView title = (TextView) findViewById(R.id.tille);
		title.setText("Videos");

		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ListVideo_old.this);
				alertDialogBuilder.setSingleChoiceItems(method_sort, current_method_sort_id,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Picking the order already in use closes the dialog without
								// rereading the folder.
								if (current_method_sort_id == which) {
									dialog.dismiss();

								} else {
									current_method_sort_id = which;
									Sort();

									list_video.setAdapter(new Adapter_Video_old(ListVideo_old.this, listfile,
											folder_record));
									dialog.dismiss();
								}

							}
						});
				// set title
				alertDialogBuilder.setTitle("Sort");

				// create alert dialog
				AlertDialog alertDialog = alertDialogBuilder.create();

				// show alert
				alertDialog.show();

			}
		});

		list_video.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				dialogselect(position);
			}
		});

		btn_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ListVideo_old.this.finish();

			}
		});

	}

	private void dialogselect(int pos) {
		// pos indexes listfile, the same array the adapter displays, so the two stay in step.
		final File file_selected = new File(folder_record.getAbsolutePath() + "/" + listfile[pos]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(this.getResources().getString(R.string.selectanaction));

		builder.setItems(actions, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					dialog.dismiss();
					// play video
					play_video(file_selected.getAbsolutePath());
					break;
				case 1:
					// rename
					dialog.dismiss();
					rename(file_selected);
					break;
				case 2:
					// deleteDirectory also handles plain files: listFiles returns null for a file,
					// so only path.delete runs.
					final ProgressDialog prsdialog = ProgressDialog.show(ListVideo_old.this, "",
							"Deleting. Please wait...", true);
					// delete

					new Thread(new Runnable() {
						@Override
						public void run() {
							deleteDirectory(file_selected);
							prsdialog.dismiss();
							// Sort reassigns listfile on the worker thread, while the adapter is
							// replaced through post on the UI thread. If the folder is now empty,
							// the activity finishes instead.
							Sort();
							if (listfile.length > 0) {
								list_video.post(new Runnable() {
									@Override
									public void run() {
										list_video.setAdapter(new Adapter_Video_old(ListVideo_old.this, listfile,
												folder_record));
									}

								});
							} else {
								finish();
							}

						}
					}).start();
					// The choice dialog closes at once while the progress dialog stays up until
					// deletion ends.
					dialog.dismiss();
					break;

				default:
					break;
				}

			}
		});

		AlertDialog alertDialog = builder.create();

		// show alert
		alertDialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	String[] getDirectoryList_sort_by_name_ascending(File folder) {
		String[] dirListing = folder.list();
		// Uses natural String order, which is case-sensitive: "B" sorts before "a". folder.list
		// returns null when the folder does not exist.
		Arrays.sort(dirListing, 0, dirListing.length);
		return dirListing;

	}

	String[] getDirectoryList_sort_by_date_ascending(final File folder) {
		String[] files = folder.list();
		Arrays.sort(files, new Comparator<String>() {
			@Override
			public int compare(String file1, String file2) {
				File f1 = new File(folder.getAbsolutePath() + "/" + file1);
				File f2 = new File(folder.getAbsolutePath() + "/" + file2);

				// Ascending modification time. Each comparison reads both timestamps from disk,
				// and Arrays.sort on objects is stable, so equal times keep their listing order.
				return Long.compare(f1.lastModified(), f2.lastModified());
			}
		});
		return files;

	}

	/**
	 * Builds a new reversed array and leaves the input as it is; ["a","b","c"] becomes
	 * ["c","b","a"].
	 */
	String[] reverseOrder(String[] list) {

		String[] newList = new String[list.length];
		int i = 0;
		for (int j = list.length - 1; j >= 0; j--) {
			newList[i] = list[j];
			i++;
		}
		return newList;
	}

	/**
	 * Children are removed first, because File.delete removes a directory only when it is empty.
	 */
	private void deleteDirectory(File path) {
		if (path.exists()) {
			File[] files = path.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isDirectory()) {
						deleteDirectory(file);
					} else {
						file.delete();
					}
				}
			}
			path.delete();
		}

	}

	private void rename(final File file_selected) {
		AlertDialog.Builder alert = new AlertDialog.Builder(ListVideo_old.this);

		alert.setTitle("Rename");

		// Set an EditText view to get user input
		final EditText input = new EditText(ListVideo_old.this);
		input.setText(file_selected.getName());
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				name_rename = input.getText().toString();
				// The typed text is used as the whole new name, so any extension must be typed
				// too.
				final File file_new = new File(folder_record.getAbsoluteFile() + "/" + name_rename);

				// A taken name opens a second dialog whose OK reopens this rename dialog for the
				// same file.
				if (file_new.exists()) {
					AlertDialog.Builder alert_exist = new AlertDialog.Builder(ListVideo_old.this);
					alert_exist.setTitle("File Exist");

					alert_exist.setMessage("Please choose another name!");
					alert_exist.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							rename(file_selected);

						}
					});

					alert_exist.show();

				} else {
					file_selected.renameTo(file_new);
				}

				// Runs in both branches, so the list is refreshed even when the name was taken.
				Sort();

				list_video.setAdapter(new Adapter_Video_old(ListVideo_old.this, listfile, folder_record));

			}
		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});

		alert.show();
	}

	private void play_video(String file_name) {
		Intent intent = new Intent(ListVideo_old.this, ViewRecord.class);
		intent.putExtra("file_name", file_name);
		startActivity(intent);
	}

	/**
	 * Recomputes listfile from disk rather than reordering the current array. Cases 2 and 3
	 * reverse the ascending result, and an unknown id leaves listfile unchanged.
	 */
	private void Sort() {
		switch (current_method_sort_id) {
		case 0:
			listfile = ListVideo_old.this.getDirectoryList_sort_by_name_ascending(folder_record);
			break;
		case 1:
			listfile = ListVideo_old.this.getDirectoryList_sort_by_date_ascending(folder_record);
			break;
		case 2:
			listfile = ListVideo_old.this.getDirectoryList_sort_by_name_ascending(folder_record);
			listfile = ListVideo_old.this.reverseOrder(listfile);
			break;
		case 3:
			listfile = ListVideo_old.this.getDirectoryList_sort_by_date_ascending(folder_record);
			listfile = ListVideo_old.this.reverseOrder(listfile);
			break;
		default:
			break;
		}

	}

}
