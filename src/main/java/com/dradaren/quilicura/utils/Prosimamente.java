/*
 * Shows a fixed screen with the app font and a back button that closes it.
 */
package com.dradaren.quilicura.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dradaren.quilicura.R;

public class Prosimamente extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quilicura_prosimamente);
		View mContainer = findViewById(android.R.id.content).getRootView();
		// Applies the app font to every view under the window root.
		Utils.changeChildrenFont((ViewGroup) mContainer, this);
		
		Button btn = (Button) findViewById(R.id.btn_volver);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
