/*
 * On start, encodes a fixed string as UTF-8 and passes it to AES.encrypt. It then passes that
 * result to AES.decrypt and logs both strings under the tag aes123. It also inflates the options
 * menu from R.menu.main.
 */
package com.test.aesforandroid;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AES mAes = new AES();

		byte[]mBytes = null;
		String mString = "神奇的AES";
		try {
			mBytes = mString.getBytes("UTF8");
		} catch (Exception e) {
		}

		String enString = mAes.encrypt(mBytes);

		Log.i("aes123", enString);

		String deAesString = mAes.decrypt(enString);
		Log.i("aes123", deAesString);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

}
