/*
 * Opens a screen whose content is just the activity_new__hadu__kelsa layout, with no further
 * setup.
 */
package com.velvanex.musicvault;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class New_Hadu_Kelsa extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new__hadu__kelsa);
	}
}
