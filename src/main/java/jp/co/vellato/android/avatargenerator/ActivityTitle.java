/*
 * Runs the app's title screen. It shows three sample images, each built off the UI thread, and
 * opens the main editor for the one tapped, the gallery, or an app-info dialog. onCreate sets up
 * in-app billing, and the inventory query that follows decides whether the premium button gets a
 * click listener. It starts the fetch service and draws an unread-count badge on the notice menu
 * icon. The badge is redrawn on resume and each time messages finish loading. The settings
 * instance is created before billing because the billing callbacks write purchase flags into it.
 */
package jp.co.vellato.android.avatargenerator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.parse.ParseException;

import jp.co.vellato.android.avatargenerator.util.ViewUtil;
import jp.co.vellato.android.billingv3.util.IabHelper;
import jp.co.vellato.android.billingv3.util.IabResult;
import jp.co.vellato.android.billingv3.util.Inventory;
import jp.co.vellato.android.billingv3.util.Purchase;
import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.funpicty.FunpictyActivity;
import jp.co.vellato.android.funpicty.PushMessageActivity;
import jp.co.vellato.android.funpicty.service.FetchServiceObserver;
import jp.co.vellato.android.utils.BadgeDrawable;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class ActivityTitle extends FunpictyActivity {
	
	private static final int MENU_NOTICE = 0;

	/**
	 * Kept so the purchase dialog's anonymous listener can pass the activity to
	 * launchPurchaseFlow, where "this" would mean the listener itself.
	 */
	private Activity mCurrentActivity  = this;
	private GuiHelper mGuiHelper = new GuiHelper(this);
	private SettingManager mSettingManager;
	
	/**
	 * Filled by initViews in the order of its id array, so an index here is both the sample passed
	 * to ViewUtil.getMergedBitmap and the saveIndex sent to ActivityMain.
	 */
	private ImageView[] mImageViews = new ImageView[3];
	private View mBtnPremium;
	private View mBtnGallery;
	private View mBtnTitle;
	
	/**
	 * Only the message-load callback acts: on success it redraws the badge, and on failure it
	 * logs. Every other load result is ignored on this screen.
	 */
	private class ServiceObserver extends FetchServiceObserver {
		public ServiceObserver(Activity activity) {
			super(activity);
		}

		@Override
		public void onCompleteLoadNewest(ParseException e) {
		}

		@Override
		public void onCompleteLoadPopular(ParseException e) {
		}

		@Override
		public void onCompleteLoadCategory(ParseException e) {
			
		}

		@Override
		public void onCompleteLoadAppList(ParseException e) {
		}

		@Override
		public void onCompleteLoadMyPost(ParseException e) {
		}

		@Override
		protected void onCompleteLoadMessages(ParseException e) {
			if(e == null) {
				// The service can finish before the options menu exists, and setInfoCount then
				// does nothing because mMainMenu is still null.
				setInfoCount(mMainMenu ,0 );
			} else {
				Logger.e(e.getMessage(), e);
			}
			
		}
		@Override
		protected void onCompleteLoadMyLikes(ParseException e) {
		}
	}
	@Override
	protected FetchServiceObserver getServiceObserver() {
		return new ServiceObserver(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettingManager = SettingManager.getInstance(this);//非同期よりも先にインスタンスを生成しておく

		setContentView(R.layout.activity_title);

		
	    setBilling();
		
		initViews();
		
				
		// The loader field has no initializer, so on a new instance this block always runs.
		// onResume and onPause call the loader unguarded and depend on it being set here. All
		// three cells share one loader, but only the first gets padding.
		if(myIconLoader == null){
			myIconLoader = new IconLoader<Integer>("YOUR_MEDIA_CODE", this);
			IconCell icon01 = (IconCell) findViewById(R.id.myCell1);
			IconCell icon02 = (IconCell) findViewById(R.id.myCell2);
			IconCell icon03 = (IconCell) findViewById(R.id.myCell3);
			icon01.addToIconLoader(myIconLoader);
			icon02.addToIconLoader(myIconLoader);
			icon03.addToIconLoader(myIconLoader);
			icon01.setShouldDrawShadow(false);
			icon02.setShouldDrawShadow(false);
			icon03.setShouldDrawShadow(false);
			icon01.setPadding(8, 8, 8, 8);
			myIconLoader.setRefreshInterval(40);
		}
		
		
		// Results of this fetch come back through the observer returned by getServiceObserver.
		Bundle bundle = new Bundle();
		bundle.putString("load_app_id", "YOUR_APP_ID");
		startFetchService(bundle);
	}
	
    
    /**
     * Makes the container square by shrinking its longer side to the shorter one. For example,
     * 800x600 becomes 600x600. This is done on focus because sizes are only known after layout.
     * Later calls find it already square and change nothing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if (hasFocus) {
	    	View container = findViewById(R.id.container_nine);
	    	float w = container.getWidth();
	    	float h = container.getHeight();
	    	if (w > h) {
	    		w = h;
	    		container.getLayoutParams().width = (int) w;
	    	} else {
	    		h = w;
	    		container.getLayoutParams().height = (int) h;
	    	}
	    	container.requestLayout();
    	}
    }


	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the badge when returning to this screen, for example after reading messages in
		// PushMessageActivity.
		setInfoCount(mMainMenu ,0 );
	    myIconLoader.startLoading();	    
	}

	
	@Override
	protected void onPause() {
		// Loading stops before super.onPause so the loader does no work while the screen is
		// hidden.
		myIconLoader.stopLoading();
		super.onPause();
	}
	
	
	private IconLoader<Integer> myIconLoader;
	
	private void initViews() {
		final int[] rids = new int[] {
				R.id.imageView_example00,
				R.id.imageView_example01,
				R.id.imageView_example02
		};
		for (int i = 0; i < rids.length; i++) {
			mImageViews[i] = (ImageView)findViewById(rids[i]);
			mImageViews[i].setOnClickListener(mButtonClick);
		}
		
		// The premium button gets no listener here. mGotInventoryListener attaches one only when
		// premium is not owned, so taps do nothing until the inventory query has finished.
		mBtnPremium = findViewById(R.id.imageView_premium);
		mBtnGallery = findViewById(R.id.imageView_gallery);
		mBtnTitle = findViewById(R.id.imageView_title);
		
		
		mBtnGallery.setOnClickListener(mButtonClick);
		mBtnTitle.setOnClickListener(mButtonClick);
	}

	private View.OnClickListener mButtonClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by reference. The image views are checked in a separate loop, and
			// each can match at most one index.
			if (v == mBtnGallery) {
				Intent intent = new Intent(ActivityTitle.this, GalleryActivity.class);
				startActivity(intent);				
			} else if (v == mBtnPremium) { 
				showPremiumDialog();
			}else if (v == mBtnTitle) {
				mGuiHelper.createAppInfoDialog2(R.drawable.ic_launcher, getResources().getStringArray(R.array.app_info_dialog2)).show();
			}
			for (int i = 0; i < mImageViews.length; i++) {
				if (v.equals(mImageViews[i])) {					
					showNextActivity(i);
				}
			}
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Sample bitmaps are rebuilt on every start because onStop clears them while the screen is
		// not visible.
		EasyTracker.getInstance().activityStart(this);
		for (int i = 0; i < 3; i++) {
			asyncSetImage(mImageViews[i], i);
		}
	}
    

	/**
	 * サンプル画像を非同期で読み込みセットする
	 */
	private void asyncSetImage(final ImageView v, final int index) {
		// Clears the previous bitmap first, so the view stays empty until the new one fades in
		// over 750 ms.
		v.setImageBitmap(null);
		final Animation anim = new AlphaAnimation(0, 1.0f);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setDuration(750);
		
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				return ViewUtil.getMergedBitmap(getApplicationContext(),
						index);
			}
			@Override
			protected void onPostExecute(Bitmap result) {
				// A null bitmap leaves the view empty. Results that arrive after the activity
				// began finishing are dropped rather than attached to a dying view.
				if (result == null)
					return;
				if (isFinishing())
					return;
				v.setImageBitmap(result);
				v.startAnimation(anim);
			}
		}.execute();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);		
		
		for (int i = 0; i < 3; i++) {
			mImageViews[i].setImageBitmap(null);
		}
	}
	//Premium Dialog
	private void showPremiumDialog() {
		// The dialog's image is cleared in onDismiss so its bitmap is not held after the dialog
		// closes.
		final ImageView imageView = new ImageView(ActivityTitle.this);
		imageView.setImageResource(R.drawable.img_explain_premium);
		AlertDialog.Builder adb = new AlertDialog.Builder(this);
		adb = adb.setView(imageView);
		adb = adb.setPositiveButton("Google Play", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// mHelper is null after onDestroy, and in that case the button does nothing.
				if (mHelper != null){
					mHelper.launchPurchaseFlow(mCurrentActivity, "premium", REQUEST_BILLING,
							mPurchaseFinishedListener);
				}
			}
		});
		adb = adb.setNegativeButton(getString(android.R.string.ok), null);
		adb = adb.setCancelable(true);
		adb = adb.setOnCancelListener(null);
		Dialog dialog = adb.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				imageView.setImageBitmap(null);
			}
		});
		dialog.show();
	}
	
	
	/**
	 * saveIndex is 0, 1 or 2, matching the position of the tapped sample image.
	 */
	private void showNextActivity(int saveIndex) {
        Intent intent = new Intent();
        intent.setClass(ActivityTitle.this, ActivityMain.class);
        intent.putExtra("saveIndex",saveIndex);
        startActivity(intent);
    
	}

	/**
	 * The same code is passed to launchPurchaseFlow and checked in onActivityResult. Changing one
	 * without the other stops purchase results from reaching the helper.
	 */
	private static final int REQUEST_BILLING = 4100;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Only billing results are forwarded, because other request codes are not meant for the
	    // helper.
	    if (requestCode == REQUEST_BILLING) {
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}
	
	private Menu mMainMenu = null;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Stored so setInfoCount, which reads only this field, can redraw the badge from onResume
		// and the service observer.
		mMainMenu = menu;
		MenuItem notice = menu.add(
				Menu.NONE, MENU_NOTICE, 0, R.string.menu_notice
				).setIcon(R.drawable.icon_notification);
		notice.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		setInfoCount(menu,0);
		return true;	
	}
	
	/**
	 * Only mMainMenu is used, so nothing is drawn until onCreateOptionsMenu has stored the menu.
	 * Counts above 99 show "99", 0 restores the plain icon, -1 leaves the current icon as it is, and
	 * 1 to 99 show the exact number.
	 */
	private void setInfoCount(Menu menu,int id) {
		if(mMainMenu != null){
			int msgCount = getUnReadNotificationCount();
			Logger.d("Unread count is " + msgCount);
			
			BadgeDrawable badge = new BadgeDrawable(getApplicationContext());

			
			//99を超える通知数
			if (msgCount > 99){
				// Values below 0 other than -1 fall through to the last branch and are printed
				// onto the badge as they are.
				badge.setText(String.valueOf(99));
				//アイコンの生成
				Drawable dw = badge.getBitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification));
				mMainMenu.findItem(MENU_NOTICE).setIcon(dw);

			//通知数がゼロ
			}else if(msgCount == 0){
				//ベースのアイコンに変更
				mMainMenu.findItem(MENU_NOTICE).setIcon(R.drawable.icon_notification);
			
			//無効値
			} else if(msgCount == -1){
				
			
			//1-99の通知数
			}else{
				badge.setText(String.valueOf(msgCount));
				//アイコンの生成
				Drawable dw = badge.getBitmapDrawable(getResources(),BitmapFactory.decodeResource(getResources(), R.drawable.icon_notification));
				mMainMenu.findItem(MENU_NOTICE).setIcon(dw);
			}
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for any item, whether or not it is the notice item.
		super.onOptionsItemSelected(item);
        switch(item.getItemId()) {
        case MENU_NOTICE:
			Intent intent = new Intent(ActivityTitle.this ,PushMessageActivity.class);
			intent.putExtra("mode", 1);
			startActivity(intent);
        	break;
    	}
        return true;	
	}

	// ///////////////////////////////////////////////////////////////////////
	//IAB
	// ///////////////////////////////////////////////////////////////////////
	private static final String ITEM_SKU = "premium";

	// The helper object
	private IabHelper mHelper;

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Logger.d("onQueryInventoryFinished() isSuccess : " + result.isSuccess());
			// On failure the premium button keeps whatever listener it had, which is none on first
			// setup.
			if (result.isFailure()) {
				mGuiHelper.raiseToast("failed inquiry");
				return;
			}
			//if premium is already bought, remove the click listener
			if (checkInventoryItem(inventory, ITEM_SKU))
				mBtnPremium.setOnClickListener(null);
			else
				mBtnPremium.setOnClickListener(mButtonClick);
		}
	};
	
	
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Logger.d("mPurchaseFinishedListener() isSuccess:" + result.isSuccess() + " message:" + result.getMessage());
			if (result.isFailure()) {
				return;
			} else if (purchase.getSku().equals(ITEM_SKU) ) {
				Logger.d("purchased Premium");
				mSettingManager.setPurchased(ITEM_SKU, true);			
			}
		}
	};

	/**
	 * Setup runs asynchronously. The inventory query is chained inside its callback because
	 * querying before setup succeeds is not possible.
	 */
	private void setBilling() {
		String base64EncodedPublicKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this,base64EncodedPublicKey);
		mHelper.enableDebugLogging(AppConfig.DEBUG);

		
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				Logger.d("onIabSetupFinished() isSuccess : " + result.isSuccess());
				if (result.isFailure()) {
					mGuiHelper.raiseToast("failed to setup purchase");
				} else {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});	
	}
	
	/**
	 * Returns true only when the SKU is present with purchase state 0. Any other state stores
	 * false and returns false; for example, state 1 both clears the flag and returns false. When
	 * the SKU is absent, the stored flag is left unchanged.
	 */
	private boolean checkInventoryItem(Inventory inventory, String sku) {
		
		boolean result = true;
		if (inventory.hasPurchase(sku)) {
			Purchase purchase = inventory.getPurchase(sku);
			int purchaseState = purchase.getPurchaseState();
			if (purchaseState == 0) {
				Logger.d("purchased sku is " + sku);
				mSettingManager.setPurchased(sku, true);
			} else {
				Logger.d("cancelled or refunded sku is " + sku);
				mSettingManager.setPurchased(sku, false);
				result = false;
			}
		} else {
			Logger.d(sku + " was not found in inventory");
			result = false;
		}
		return result;
	}
		
	
	@Override
	public void onDestroy() {
		// The helper is disposed and nulled before super.onDestroy, so later dialog clicks see
		// null and skip the purchase flow.
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
		super.onDestroy();
	}
}
