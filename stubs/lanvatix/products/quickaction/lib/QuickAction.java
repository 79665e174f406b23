/*
 * Stand-in for the QuickAction popup library: a popup at the anchor with one row per item, its
 * icon and title; tapping a row runs that item's listener.
 */
package lanvatix.products.quickaction.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class QuickAction {
	private final View mAnchor;
	private final LinearLayout mTrack;
	private final PopupWindow mWindow;

	public QuickAction(View anchor) {
		mAnchor = anchor;
		Context context = anchor.getContext();
		mTrack = new LinearLayout(context);
		mTrack.setOrientation(LinearLayout.VERTICAL);
		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}

	public void setLayoutStyle(int style) {
	}

	public void addActionItem(ActionItem item) {
		TextView row = new TextView(mAnchor.getContext());
		row.setText(item.mTitle);
		row.setTextColor(Color.BLACK);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(16, 16, 32, 16);
		row.setCompoundDrawablePadding(16);
		row.setCompoundDrawablesWithIntrinsicBounds(item.mIcon, null, null, null);
		row.setOnClickListener(item.mListener);
		mTrack.addView(row);
	}

	public void show() {
		int[] location = new int[2];
		mAnchor.getLocationOnScreen(location);
		mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, location[0], location[1]);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
