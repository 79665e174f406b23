/*
 * Robolectric tests of the title screen, ActivityTitle: its three sample avatars, the taps that
 * open the editor, gallery, app info and premium purchase, the premium state stored after the
 * billing check, and the unread badge on the notice icon. Each test resets SettingManager and
 * launches through launch, which waits in Screens.settle until the samples are drawn. tearDown
 * restores the default Locale that the gallery test changes.
 */
package jp.co.vellato.android.avatargenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileWriter;
import java.util.Locale;

import jp.adlantis.android.AdlantisView;
import jp.co.vellato.android.avatargenerator.util.ViewUtil;
import jp.co.vellato.android.billingv3.util.IabHelper;
import jp.co.vellato.android.funpicty.PushMessageActivity;
import jp.co.vellato.android.utils.BadgeDrawable;
import net.nend.android.NendAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTitleTest {
	/**
	 * This is captured when the test instance is built, before any test alters the default.
	 */
	private final Locale mLocale = Locale.getDefault();
	private Application mApp;

	@Before
	public void setUp() throws Exception {
		Screens.newSettings();
		mApp = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		Locale.setDefault(mLocale);
	}

	private ActivityController<ActivityTitle> launch() throws Exception {
		ActivityController<ActivityTitle> title = Robolectric.buildActivity(ActivityTitle.class).setup();
		// The samples get their bitmaps some time after setup, so settle polls until all three are
		// present.
		Screens.settle(title.get());
		return title;
	}

	private Bitmap shown(ActivityTitle title, int id) {
		return ((BitmapDrawable) ((ImageView) title.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void showsTheSampleAvatarOfEachSaveSlot() throws Exception {
		ActivityTitle title = launch().get();
		int[] ids = { R.id.imageView_example00, R.id.imageView_example01, R.id.imageView_example02 };
		for (int slot = 0; slot < 3; slot++) {
			// Each sample equals the merged avatar of its slot.
			assertTrue(shown(title, ids[slot]).sameAs(ViewUtil.getMergedBitmap(mApp, slot)));
		}
		// Slots 0 and 1 give different pictures, so their default settings differ.
		assertFalse(shown(title, ids[0]).sameAs(shown(title, ids[1])));
	}

	@Test
	public void tappingASampleOpensTheEditorOnItsSlot() throws Exception {
		ActivityTitle title = launch().get();
		title.findViewById(R.id.imageView_example02).performClick();
		Intent next = shadowOf(title).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
		// Sample 02 opens the editor on slot 2.
		assertEquals(2, next.getIntExtra("saveIndex", -1));
	}

	@Test
	public void galleryButtonOpensTheGalleryWithTheBannerOfTheLocale() throws Exception {
		ActivityTitle title = launch().get();
		title.findViewById(R.id.imageView_gallery).performClick();
		Intent gallery = shadowOf(title).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());

		Locale.setDefault(Locale.US);
		// The same intent is rebuilt after each change, so the gallery reads the new Locale and
		// purchase state during setup: US shows an AdlantisView and Japan a NendAdView.
		GalleryActivity shown = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		assertNotNull(Screens.find(shown.getWindow().getDecorView(), AdlantisView.class));

		Locale.setDefault(Locale.JAPAN);
		shown = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		assertNotNull(Screens.find(shown.getWindow().getDecorView(), NendAdView.class));

		SettingManager.getInstance(mApp).setPurchased("premium", true);
		shown = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		// With premium bought, no banner is added.
		assertNull(Screens.find(shown.getWindow().getDecorView(), NendAdView.class));
	}

	@Test
	public void titleLogoShowsTheAppInfo() throws Exception {
		ActivityTitle title = launch().get();
		title.findViewById(R.id.imageView_title).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		String[] lines = title.getResources().getStringArray(R.array.app_info_dialog2);
		// The first line is the title, and later lines are joined into the message.
		assertEquals(lines[0], shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().contains(lines[2]));
	}

	@Test
	public void premiumPurchaseEndsUnpaid() throws Exception {
		ActivityTitle title = launch().get();
		title.findViewById(R.id.imageView_premium).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Under Robolectric, confirming does not end in a purchase, so premium is still unset
		// after 100 ms.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(100);
		assertFalse(SettingManager.getInstance(mApp).hasPurchased("premium"));
	}

	@Test
	public void ownedPremiumIsStoredAndItsDialogIsGone() throws Exception {
		// An owned premium with state 0 is faked before launch. The billing check stores it as
		// bought, and the premium button then opens no dialog.
		IabHelper.setOwnedPurchaseForTest(mApp, "premium", 0);
		ActivityTitle title = launch().get();
		assertTrue(SettingManager.getInstance(mApp).hasPurchased("premium"));
		title.findViewById(R.id.imageView_premium).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cancelledPremiumIsStoredOff() throws Exception {
		SettingManager.getInstance(mApp).setPurchased("premium", true);
		// With state 1 the billing check turns a stored purchase off again.
		IabHelper.setOwnedPurchaseForTest(mApp, "premium", 1);
		launch();
		assertFalse(SettingManager.getInstance(mApp).hasPurchased("premium"));
	}

	private Bitmap noticeIcon(ActivityTitle title) throws Exception {
		return ((BitmapDrawable) Screens.item(Screens.actionItem(title.getWindow().getDecorView(), 0)).getIcon()).getBitmap();
	}

	/**
	 * The expected icon is built the same way the title badges it, so the two bitmaps can be
	 * compared pixel by pixel.
	 */
	private Bitmap badge(String text) {
		BadgeDrawable badge = new BadgeDrawable(mApp);
		badge.setText(text);
		Bitmap icon = BitmapFactory.decodeResource(mApp.getResources(), R.drawable.icon_notification);
		return ((BitmapDrawable) badge.getBitmapDrawable(mApp.getResources(), icon)).getBitmap();
	}

	private void addNotices(int count) throws Exception {
		// Each file in files/funpicty/messages counts as one unread notice.
		File messages = new File(mApp.getFilesDir(), "funpicty/messages");
		messages.mkdirs();
		for (int i = 0; i < count; i++) {
			// createTempFile gives every file a new name, so repeated calls add notices instead of
			// overwriting them.
			try (FileWriter out = new FileWriter(File.createTempFile("notice", ".txt", messages))) {
				out.write("Notice " + i);
			}
		}
	}

	@Test
	public void noticeIconCountsUnreadNoticesAndOpensThem() throws Exception {
		ActivityController<ActivityTitle> controller = launch();
		ActivityTitle title = controller.get();
		Bitmap plain = BitmapFactory.decodeResource(mApp.getResources(), R.drawable.icon_notification);
		assertTrue(noticeIcon(title).sameAs(plain));

		addNotices(5);
		// Pausing and resuming makes the title count the notices again.
		controller.pause().resume();
		assertTrue(noticeIcon(title).sameAs(badge("5")));

		addNotices(145);
		// 5 + 145 = 150 notices are shown as 99, so the badge text is capped there.
		controller.pause().resume();
		assertTrue(noticeIcon(title).sameAs(badge("99")));

		Screens.actionItem(title.getWindow().getDecorView(), 0).performClick();
		Intent notices = shadowOf(title).getNextStartedActivity();
		assertEquals(PushMessageActivity.class.getName(), notices.getComponent().getClassName());
		// The notice icon opens PushMessageActivity with mode 1.
		assertEquals(1, notices.getIntExtra("mode", 0));
		Robolectric.buildActivity(PushMessageActivity.class, notices).setup();
		// After that screen has been set up, the title shows the plain icon again, so opening it
		// leaves no unread notices.
		controller.pause().resume();
		assertTrue(noticeIcon(title).sameAs(plain));
	}
}
