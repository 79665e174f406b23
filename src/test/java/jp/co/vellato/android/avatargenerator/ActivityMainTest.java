/*
 * Robolectric tests that drive the avatar editor, ActivityMain, through its intent, layer buttons,
 * seek bars, pager drags and menu items, then check the views and the values stored in
 * SettingManager. Each test resets the SettingManager singleton and pauses the Choreographer. It
 * then launches the editor with a saveIndex extra that picks the save slot, and launchSettled
 * idles long enough for the start-up stacking to finish. The helpers container, pager and page
 * find the views that the editor builds in code.
 */
package jp.co.vellato.android.avatargenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import java.io.File;

import jp.adlantis.android.AdlantisView;
import jp.co.vellato.android.funpicty.UploadActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityMainTest {
	private Application mApp;
	/**
	 * This is the same singleton the editor reads, so values set here before launch become its
	 * starting state and values the editor stores can be read back.
	 */
	private SettingManager mSettings;

	@Before
	public void setUp() throws Exception {
		// Frames would move the clock on by themselves and run the stacking through at once.
		ShadowChoreographer.setPaused(true);
		// The reset has to come before getInstance below, or mSettings would be the previous
		// test's instance.
		Screens.newSettings();
		mApp = RuntimeEnvironment.getApplication();
		mSettings = SettingManager.getInstance(mApp);
	}

	private ActivityMain launch(int saveIndex) {
		Intent intent = new Intent(mApp, ActivityMain.class).putExtra("saveIndex", saveIndex);
		// setup takes the editor through create, start and resume, so the first stacking step is
		// already posted when this returns.
		return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
	}

	/** Runs the start-up stacking to its end: eleven steps of 200 ms, then 500 ms. */
	private ActivityMain launchSettled(int saveIndex) {
		ActivityMain editor = launch(saveIndex);
		// 11 × 200 + 500 = 2700 ms of stacking, and 3000 ms leaves room to spare.
		Screens.idle(3000);
		return editor;
	}

	private ViewGroup container(ActivityMain editor) {
		return (ViewGroup) editor.findViewById(R.id.container);
	}

	private ViewPager pager(ActivityMain editor) {
		// The pager is searched for rather than indexed, because its place in the container moves
		// as the layers are stacked in.
		return Screens.find(container(editor), ViewPager.class);
	}

	/** The pager's image of the given item. */
	private ImageView page(ActivityMain editor, int item) {
		ViewPager pager = pager(editor);
		// Pages are matched by the Integer tag on their image, not by child position, since the
		// pager holds only some pages as children and their order need not follow item order.
		// Otherwise the result is null.
		for (int i = 0; i < pager.getChildCount(); i++) {
			ImageView image = (ImageView) pager.getChildAt(i).findViewById(R.id.imageView);
			if (Integer.valueOf(item).equals(image.getTag())) {
				return image;
			}
		}
		return null;
	}

	@Test
	public void startStacksTheLayersThenMakesTheSelectedOneSwipeable() throws Exception {
		// At launch only the pager is in the container, and one 200 ms step later the first layer
		// image has been put beneath it.
		ActivityMain editor = launch(1);
		assertEquals(1, container(editor).getChildCount());
		assertTrue(container(editor).getChildAt(0) instanceof ViewPager);
		Screens.idle(200);
		assertEquals(2, container(editor).getChildCount());
		assertTrue(container(editor).getChildAt(0) instanceof ImageView);
		assertTrue(container(editor).getChildAt(1) instanceof ViewPager);

		// After stacking there is one child per layer, and only the selected layer of slot 1,
		// index 2, is the pager.
		Screens.idle(3000);
		assertEquals(AppConfig.RIDS.length, container(editor).getChildCount());
		for (int layer = 0; layer < AppConfig.RIDS.length; layer++) {
			assertEquals(layer == 2, container(editor).getChildAt(layer) instanceof ViewPager);
		}
		assertEquals(2, pager(editor).getCurrentItem());
		assertTrue(((ViewGroup) editor.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdlantisView);

		// Once premium is bought, a fresh launch adds no ad view.
		mSettings.setPurchased("premium", true);
		editor = launch(1);
		assertEquals(0, ((ViewGroup) editor.findViewById(R.id.adContainer)).getChildCount());
	}

	@Test
	public void layerButtonSelectsTheLayerAndItsColours() throws Exception {
		// Layer 5's colours are preset in slot 0 so that the layer button has stored values to
		// load into the bars.
		mSettings.setHue(0, 5, 120);
		mSettings.setBrightness(0, 5, 25);
		ActivityMain editor = launchSettled(0);
		ViewGroup buttons = (ViewGroup) editor.findViewById(R.id.container_buttons);
		buttons.getChildAt(5).performClick();
		assertEquals(5, mSettings.getSelectedLayer(0));
		assertTrue(buttons.getChildAt(5).isSelected());
		assertFalse(buttons.getChildAt(2).isSelected());
		// Stored brightness 25 shows as bar position 35, and showing it leaves the stored 25
		// unchanged.
		assertEquals(120, ((SeekBar) editor.findViewById(R.id.seekBar_hue)).getProgress());
		assertEquals(35, ((SeekBar) editor.findViewById(R.id.seekBar_brightness)).getProgress());
		assertEquals(25, mSettings.getBrightness(0, 5));
		// The chosen layer's place in the container becomes the pager.
		assertTrue(container(editor).getChildAt(5) instanceof ViewPager);
	}

	@Test
	public void swipingStoresTheItemAndLockedItemsAreWhite() throws Exception {
		// Starting on the last free item puts the first locked one next to it. With a count of 3,
		// item 3 is still coloured and item 4 is white.
		mSettings.setLayerItem(0, 2, AppConfig.FREE_ITEM_COUNTS[2]);
		ActivityMain editor = launchSettled(0);
		ViewPager pager = pager(editor);
		int free = AppConfig.FREE_ITEM_COUNTS[2];
		assertTrue(page(editor, free).getColorFilter() instanceof LightingColorFilter);
		assertEquals(Color.WHITE, ((PorterDuffColorFilter) page(editor, free + 1).getColorFilter()).getColor());

		pager.beginFakeDrag();
		// A drag of 40% of the width to the left moves the pager on to the next item once
		// released, and the 1000 ms idle lets the scroll finish.
		pager.fakeDragBy(-pager.getWidth() * 0.4f);
		pager.endFakeDrag();
		Screens.idle(1000);
		// The locked item is stored anyway, and a toast asks for premium.
		assertEquals(free + 1, mSettings.getLayerItem(0, 2));
		assertEquals(editor.getString(R.string.message_premium), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void colourBarsStoreTheirValuesAndRecolourThePages() throws Exception {
		ActivityMain editor = launchSettled(0);
		((SeekBar) editor.findViewById(R.id.seekBar_hue)).setProgress(200);
		((SeekBar) editor.findViewById(R.id.seekBar_brightness)).setProgress(60);
		// Hue 200 is stored as it is, but bar position 60 is stored as 50. The added colour is HSV
		// (200, 1, 0.5), so a stored 50 acts as value 0.5.
		assertEquals(200, mSettings.getHue(0, 2));
		assertEquals(50, mSettings.getBrightness(0, 2));
		LightingColorFilter filter = (LightingColorFilter) page(editor, 1).getColorFilter();
		assertEquals(Color.HSVToColor(new float[] { 200, 1, 0.5f }), filter.getColorAdd());

		((SeekBar) editor.findViewById(R.id.seekBar_brightness)).setProgress(4);
		// At bar position 4 the bar sets multiply step 4 instead. The filter multiplies by grey
		// 155 and adds black, so no hue is added.
		assertEquals(4, mSettings.getMultiplyColor(0, 2));
		filter = (LightingColorFilter) page(editor, 1).getColorFilter();
		assertEquals(Color.rgb(155, 155, 155), filter.getColorMultiply());
		assertEquals(Color.BLACK, filter.getColorAdd());

		// A jump from 60 to 4 is restored as 4 when the layer is left and chosen again.
		ViewGroup buttons = (ViewGroup) editor.findViewById(R.id.container_buttons);
		buttons.getChildAt(5).performClick();
		buttons.getChildAt(2).performClick();
		assertEquals(4, ((SeekBar) editor.findViewById(R.id.seekBar_brightness)).getProgress());
	}

	private View popupRow(ActivityMain editor, int row) throws Exception {
		// Action item 0 opens a popup of random actions: row 0 randomises every layer and row 1
		// only the selected one.
		Screens.actionItem(editor.getWindow().getDecorView(), 0).performClick();
		PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return ((LinearLayout) popup.getContentView()).getChildAt(row);
	}

	private void lockAll() {
		for (int layer = 0; layer < AppConfig.RIDS.length; layer++) {
			// Item 4 is above every layer's free count of 3, so each layer starts locked and any
			// free pick shows up as a change.
			mSettings.setLayerItem(0, layer, 4);
		}
	}

	@Test
	public void randomAllPicksFreeItemsForEveryLayerAndRestacks() throws Exception {
		ActivityMain editor = launchSettled(0);
		lockAll();
		popupRow(editor, 0).performClick();
		// Picking a row closes the popup and restarts the stacking, so after 50 ms only the pager
		// is left in the container.
		Screens.idle(50);
		assertFalse(shadowOf(mApp).getLatestPopupWindow().isShowing());
		assertEquals(1, container(editor).getChildCount());
		for (int layer = 0; layer < AppConfig.RIDS.length; layer++) {
			int item = mSettings.getLayerItem(0, layer);
			// The asserted range is 1 to free count − 1, which is 1 or 2 with a count of 3, so
			// item 0 and the last free item fall outside it.
			assertTrue(item >= 1 && item <= AppConfig.FREE_ITEM_COUNTS[layer] - 1);
		}
	}

	@Test
	public void randomOneChangesOnlyTheSelectedLayer() throws Exception {
		ActivityMain editor = launchSettled(0);
		lockAll();
		popupRow(editor, 1).performClick();
		// Only layer 2, the selected layer of slot 0, changes and the pager moves to the new item.
		// Layer 3 keeps its locked item 4.
		int item = mSettings.getLayerItem(0, 2);
		assertTrue(item >= 1 && item <= AppConfig.FREE_ITEM_COUNTS[2] - 1);
		assertEquals(item, pager(editor).getCurrentItem());
		assertEquals(4, mSettings.getLayerItem(0, 3));
	}

	private File savedFile(Intent intent, String extra) {
		return new File(intent.getStringExtra(extra));
	}

	@Test
	public void saveWritesTheAvatarAndShowsIt() throws Exception {
		ActivityMain editor = launchSettled(0);
		// Performing item 77777 writes the PNG, opens ConfirmImageActivity with its path and
		// finishes the editor, as the checks below show.
		assertTrue(editor.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 77777, 0));
		Intent confirm = shadowOf(editor).getNextStartedActivity();
		assertEquals(ConfirmImageActivity.class.getName(), confirm.getComponent().getClassName());
		File png = savedFile(confirm, "image_file_absolute_path");
		assertEquals(new File(Environment.getExternalStorageDirectory(), "AvatarGenerator"), png.getParentFile());
		// The name is ag_ followed by 14 digits, and the image is 300 pixels wide.
		assertTrue(png.getName().matches("ag_\\d{14}\\.png"));
		assertEquals(300, BitmapFactory.decodeFile(png.getPath()).getWidth());
		// The media scanner was asked to index the saved file.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(png.getPath()));
		assertTrue(editor.isFinishing());

		// The confirm screen built from the same intent shows pixels equal to the file on disk.
		ConfirmImageActivity shown = Robolectric.buildActivity(ConfirmImageActivity.class, confirm).setup().get();
		ImageView image = (ImageView) shown.findViewById(R.id.imageView_confirm);
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(png.getPath())));
	}

	@Test
	public void postSavesTheAvatarAndShowsItInTheGallery() throws Exception {
		ActivityMain editor = launchSettled(0);
		// Item 66666 also saves the PNG, then opens UploadActivity with the file in upload_binary
		// and the class names to return to and go on to.
		assertTrue(editor.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, 66666, 0));
		Intent upload = shadowOf(editor).getNextStartedActivity();
		assertEquals(UploadActivity.class.getName(), upload.getComponent().getClassName());
		File png = savedFile(upload, "upload_binary");
		assertTrue(png.getName().matches("ag_\\d{14}\\.png"));
		assertEquals(ActivityMain.class.getName(), upload.getStringExtra("previous"));
		assertEquals(GalleryActivity.class.getName(), upload.getStringExtra("next"));

		// UploadActivity starts the class named in next, and the gallery built from that intent
		// shows the posted image.
		UploadActivity uploading = Robolectric.buildActivity(UploadActivity.class, upload).setup().get();
		Intent gallery = shadowOf(uploading).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		GalleryActivity shown = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
		// The search starts at the content view so that it skips the action bar's icons.
		ImageView posted = Screens.find(shown.getWindow().getDecorView().findViewById(android.R.id.content), ImageView.class);
		assertNotNull(posted);
		assertTrue(((BitmapDrawable) posted.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeFile(png.getPath())));
	}
}
