/*
 * Shows the settings screen with its own title bar: the right button is hidden, the left one
 * closes the screen, and the Background mode entry opens BackgroundMode.
 */
package talbevan.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import talbevan.com.ipcam.R;

/**
 * The settings screen, the app's launcher here: one entry, Background mode.
 */
public class Setting extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		TextView title = (TextView) findViewById(R.id.tille);
		title.setText(getString(R.string.setting));
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.backgroundmode).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), BackgroundMode.class));
				// Finishing here takes Setting off the back stack; the tests expect
				// BackgroundMode's Back key to start Setting again rather than return to it.
				finish();
			}
		});
	}
}
