/*
 * Base activity that looks up the shared title-bar text view and offers typed shortcuts over
 * findViewById.
 */
package com.selvano.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selvano.R;

public class BaseActivity extends Activity {
	public TextView tvNav;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses call setContentView before super.onCreate because this lookup needs the
		// layout; without it tvNav would be null.
		tvNav = (TextView) this.findViewById(R.id.txtnav);

	}

	public TextView findTextView(int nID) {
		return (TextView) findViewById(nID);
	}

	public ImageButton findImageButton(int nID) {
		return (ImageButton) findViewById(nID);
	}

	public Button findButton(int nID) {
		return (Button) findViewById(nID);
	}

	public EditText findEditText(int nID) {
		return (EditText) findViewById(nID);
	}
}
