/*
 * Stand-in for the funpicty posting service's upload screen: copies the image into the server
 * folder's posts, then opens the "next" screen; when the image can't be read, shows an error and
 * opens "previous".
 */
package jp.co.vellato.android.funpicty;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class UploadActivity extends FunpictyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		File source = new File(intent.getStringExtra("upload_binary"));
		String then = intent.getStringExtra("next");
		try {
			Files.copy(source.toPath(), new File(serverFolder(this, POSTS), source.getName()).toPath());
		} catch (IOException e) {
			Toast.makeText(this, "Failed to post " + source.getName(), Toast.LENGTH_LONG).show();
			then = intent.getStringExtra("previous");
		}
		startActivity(new Intent().setClassName(this, then));
		finish();
	}
}
