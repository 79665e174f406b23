/*
 * Stand-in for the funpicty posting service's notice screen: lists the messages of the server
 * folder and marks the unread ones read.
 */
package jp.co.vellato.android.funpicty;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class PushMessageActivity extends FunpictyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout list = new LinearLayout(this);
		list.setOrientation(LinearLayout.VERTICAL);
		File[] messages = listMessages(this, "");
		if (messages != null) {
			for (File message : messages) {
				TextView row = new TextView(this);
				row.setPadding(16, 16, 16, 16);
				try {
					row.setText(new String(Files.readAllBytes(message.toPath()), "UTF-8"));
				} catch (IOException e) {
					row.setText(message.getName());
				}
				list.addView(row);
				if (message.getName().endsWith(UNREAD)) {
					String name = message.getName();
					message.renameTo(new File(message.getParentFile(), name.substring(0, name.length() - UNREAD.length()) + READ));
				}
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(list);
		setContentView(scroll);
	}
}
