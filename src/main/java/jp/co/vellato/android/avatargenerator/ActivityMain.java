/*
 * Lets the user build an avatar from stacked image layers and save or upload the merged picture.
 * Each layer's chosen item, hue, brightness and multiply color are read from and written to
 * SettingManager under one save slot, mSaveIndex. A FrameLayout holds one view per layer in layer
 * order: the selected layer is a swipeable ViewPager and the others are static ImageViews. Layer
 * buttons, two seek bars and a random menu change the stored values and redraw. On every start a
 * Handler-driven task stacks the layers one at a time, and while mHandler is non-null, layer
 * clicks do not rebuild the stack.
 */
package jp.co.vellato.android.avatargenerator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.vellato.android.avatargenerator.util.ViewUtil;
import jp.co.vellato.android.extension.DateTimeEx;
import jp.co.vellato.android.extension.FileEx;
import jp.co.vellato.android.extension.GuiHelper;
import jp.co.vellato.android.extension.Logger;
import jp.co.vellato.android.extension.RandomManager;
import jp.co.vellato.android.extension.graphics.AnimUtil;
import jp.co.vellato.android.funpicty.FunpictyActivity;
import jp.co.vellato.android.funpicty.UploadActivity;

import lanvatix.products.quickaction.lib.ActionItem;
import lanvatix.products.quickaction.lib.QuickAction;

public class ActivityMain extends FunpictyActivity {
    private final static int MENU_RANDOM = 0;
    private final static int MENU_MERGE = 1;
    /**
     * These ids are also passed as order values when added to the submenu, so the post entry sorts
     * above the save-local entry.
     */
    private final static int MENU_POST = 66666;
    private final static int MENU_SAVE_LOCAL = 77777;

    /**
     * Save slot passed to every SettingManager call. It keeps its default 0 when onCreate finds
     * neither an intent extra nor an earlier mIndex.
     */
    private int mSaveIndex;
    /**
     * Held so anonymous Runnables can pass the activity where a Context is needed, since this
     * inside them is the Runnable.
     */
    private Activity mCurrentActivity = this;
    private MyPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private ViewGroup mContainer;
    /**
     * Set to 40% of the screen width in initViews. Half of it pads each side of every layer image,
     * and the pager uses its negative as page margin.
     */
    private int mPaddingPixel;
    /**
     * One button per row of AppConfig.RIDS, in the same order. Clicks are matched against it by
     * identity, so index i always means layer i.
     */
    private ImageView[] mBtnArray;
    private GuiHelper mGuiHelper = new GuiHelper(this);
    private SeekBar mSeekbarHue;
    private SeekBar mSeekbarBrightness;
    private SettingManager mSettingManager;
    /**
     * Static, so it outlives this activity instance. A later launch without a "saveIndex" extra
     * reuses the last slot, and -1 means no slot has been chosen yet.
     */
    private static int mIndex = -1;
    /**
     * Layer the build animation is on. It counts up from 0 and the task finishes at 10.
     */
    private int mAutoLayerIndex;
    /**
     * Non-null only while the build animation runs. The task, the stop handler and layer clicks
     * all test it as a running flag.
     */
    private Handler mHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingManager = SettingManager.getInstance(this);
        Intent intent = getIntent();

        // The extra wins and is remembered in mIndex. Otherwise the remembered slot is reused. On
        // a first launch mIndex becomes 0 and mSaveIndex keeps its default 0.
        if (intent.getExtras() != null && intent.getExtras().containsKey("saveIndex")) {
            mIndex = mSaveIndex = getIntent().getExtras().getInt("saveIndex");
        } else if (mIndex >= 0) {
            mSaveIndex = mIndex;
        } else {
            mIndex = 0;
        }

        // Must come before initViews, which looks up views from this layout.
        setContentView(R.layout.activity_main);
        initViews();

        // 広告
        ViewUtil.setAdVisibility(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Start the Google Analytics tracking.
        EasyTracker.getInstance().activityStart(this);
        //Layerを装着するアニメーションを表示
        animateLayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stop the Google Analytics tracking.
        EasyTracker.getInstance().activityStop(this);

        // Removing the pending step and nulling the handler halts the build. A step already queued
        // also returns early once mHandler is null.
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoLayerTask);
            mHandler = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Scrolls so the selected layer's button starts at the left edge, at 70 dp per button.
            // With a density of 2, layer 3 scrolls to 3 × 140 = 420 px. This runs on gaining focus
            // because the scroll view has been laid out by then.
            int buttonWidth = mGuiHelper.convertDipToPixcel(70);
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
            scrollView.scrollTo(mSettingManager.getSelectedLayer(mSaveIndex) * buttonWidth, 0);
        }
    }

    /**
     * 画面初期化
     */
    private void initViews() {
        mContainer = (FrameLayout) findViewById(R.id.container);
        ViewGroup containerButtons = (ViewGroup) findViewById(R.id.container_buttons);
        // ボタンを追加していく
        mBtnArray = new ImageView[AppConfig.RIDS.length];
        // Indexed by i in the loop below, so it needs at least as many entries as AppConfig.RIDS
        // has rows.
        int icons[] = { R.drawable.i_l000, R.drawable.i_l001, R.drawable.i_l002, R.drawable.i_l003, R.drawable.i_l004, R.drawable.i_l005, R.drawable.i_l006, R.drawable.i_l007, R.drawable.i_l008, R.drawable.i_l009, R.drawable.i_l010 };

        int sizepixcel = mGuiHelper.convertDipToPixcel(70);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sizepixcel, sizepixcel);
        // These margins are raw pixels, not dp.
        params.setMargins(10, 10, 10, 10);

        for (int i = 0; i < AppConfig.RIDS.length; i++) {
            mBtnArray[i] = new ImageButton(this);
            mBtnArray[i].setImageResource(icons[i]);
            mBtnArray[i].setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mBtnArray[i].setBackgroundResource(R.drawable.selector_btn_bg);
            mBtnArray[i].setOnClickListener(mButtonClick);
            containerButtons.addView(mBtnArray[i], params);
        }
        mBtnArray[mSettingManager.getSelectedLayer(mSaveIndex)].setSelected(true);
        int w = getResources().getDisplayMetrics().widthPixels;
        // With a 720 px wide screen this gives 288 px, so 144 px of padding on each side of a
        // layer image.
        mPaddingPixel = (int) (w * 0.4f);
        mSeekbarHue = (SeekBar) findViewById(R.id.seekBar_hue);
        mSeekbarBrightness = (SeekBar) findViewById(R.id.seekBar_brightness);
        mSeekbarHue.setOnSeekBarChangeListener(mSeekbarChanged);
        mSeekbarBrightness.setOnSeekBarChangeListener(mSeekbarChanged);
    }

    /**
     * 各ボタンをクリックしたら入力を変更する
     */
    private View.OnClickListener mButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selects only the clicked button and loads that layer's stored hue and brightness
            // into the bars. The bar listener then writes the same values back and refilters the
            // visible pages.
            for (int i = 0; i < mBtnArray.length; i++) {
                if (v == mBtnArray[i]) {
                    mSettingManager.setSelectedLayer(mSaveIndex, i);
                    mBtnArray[i].setSelected(true);
                    mSeekbarHue.setProgress(mSettingManager.getHue(mSaveIndex, i));
                    // Brightness above 0 maps to progress brightness + 10. Otherwise the multiply
                    // color is used, so stored brightness 3 sets the bar to 13.
                    mSeekbarBrightness.setProgress(mSettingManager.getBrightness(mSaveIndex, i) > 0 ? mSettingManager.getBrightness(mSaveIndex, i) + 10 : mSettingManager.getMultiplyColor(mSaveIndex, i));
                } else {
                    mBtnArray[i].setSelected(false);
                }
            }

            // While the build animation runs, only the selection is stored. The animation's last
            // step calls createLayer itself.
            if (mHandler == null) {
                createLayer();
            }
        }
    };

    /**
     * ViewPagerらしきものを生成する
     */
    private void createLayer() {
        // Rebuilds the whole stack. Children are added in layer order, so each later layer is
        // drawn over the earlier ones.
        int layerIndex = mSettingManager.getSelectedLayer(mSaveIndex);
        mBtnArray[layerIndex].setSelected(true);
        mContainer.removeAllViews();
        mContainer.requestLayout();
        mContainer.invalidate();
        // Only this pager gets the page listener, so swiping it stores the item and drives the
        // neighbour animations.
        mViewPager = createViewPager(layerIndex, true);

        for (int i = 0; i < AppConfig.RIDS.length; i++) {
            int index = mSettingManager.getLayerItem(mSaveIndex, i);
            if (layerIndex == i) {
                // The pager is moved to the stored item before it is attached.
                mViewPager.setCurrentItem(index);
                mContainer.addView(mViewPager);
            } else {
                ImageView view = new ImageView(this);
                view.setImageResource(AppConfig.RIDS[i][index]);
                ViewUtil.setImageFilterColor(mSettingManager, view, mSaveIndex, i, index);
                // The same half padding as a pager page, so static layers line up with the
                // swipeable one.
                view.setPadding(mPaddingPixel / 2, 0, mPaddingPixel / 2, 0);
                mContainer.addView(view);
            }
        }
    }

    /**
     * 1枚ずつ重ねながらアニメーションする
     */
    private void animateLayer() {
        // Clears the stack so the task can rebuild it from layer 0. The new Handler marks the
        // animation as running.
        mAutoLayerIndex = 0;
        mContainer.removeAllViews();
        mHandler = new Handler();
        mHandler.post(mAutoLayerTask);
    }

    private Runnable mAutoLayerTask = new Runnable() {
        @Override
        public void run() {
            if (mHandler == null) {
                return;
            }
            // Drops any duplicate queued copy, so only one step chain is active.
            mHandler.removeCallbacks(mAutoLayerTask);
            // The container holds exactly one view per layer stacked so far, with the newest pager
            // last. At step 2, the pager at child 1 is removed and replaced by a static image of
            // layer 1 before layer 2's pager is added.
            if (mAutoLayerIndex != 0) {
                // 直前のViewPagerを固定の画像に置き換える
                int prevIndex = mAutoLayerIndex - 1;
                mContainer.removeViewAt(mAutoLayerIndex - 1);
                ImageView view = new ImageView(mCurrentActivity);
                int selected = mSettingManager.getLayerItem(mSaveIndex, prevIndex);
                int rid = AppConfig.RIDS[prevIndex][selected];
                view.setImageResource(rid);
                ViewUtil.setImageFilterColor(mSettingManager, view, mSaveIndex, prevIndex, selected);
                view.setPadding(mPaddingPixel / 2, 0, mPaddingPixel / 2, 0);
                mContainer.addView(view);
            }
            // Each step shows a fresh pager without the listener, and moves it to the stored item
            // 100 ms after it is attached.
            final int layerItemIndex = mSettingManager.getLayerItem(mSaveIndex, mAutoLayerIndex);
            mViewPager = createViewPager(mAutoLayerIndex, false);
            mContainer.addView(mViewPager);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mViewPager.setCurrentItem(layerItemIndex);
                }
            }, 100);
            // Layer 10 is the last step. At 200 ms per step the stack finishes in about 2 s, then
            // after 500 ms more the flag is cleared, createLayer rebuilds it interactively and the
            // bars are synced.
            if (mAutoLayerIndex == 10) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler = null;
                        createLayer();
                        int selected = mSettingManager.getSelectedLayer(mSaveIndex);
                        mSeekbarHue.setProgress(mSettingManager.getHue(mSaveIndex, selected));
                        mSeekbarBrightness.setProgress(mSettingManager.getBrightness(mSaveIndex, selected) > 0 ? mSettingManager.getBrightness(mSaveIndex, selected) + 10 : mSettingManager.getMultiplyColor(mSaveIndex, selected));
                    }
                }, 500);
            } else {
                mAutoLayerIndex++;
                mHandler.postDelayed(mAutoLayerTask, 200);
            }
        }
    };

    /**
     * ViewPagerを生成する
     * 
     * @param layerIndex
     *            表示させたいレイヤー
     * @param setListener
     *            OnPageChangeListenerをバインドするならtrue
     * @return ViewPager
     */
    private ViewPager createViewPager(final int layerIndex, boolean setListener) {
        // The margin equals minus mPaddingPixel. On a 1000 px wide screen each page pads 200 px
        // per side, so its image spans 200–800. The next page starts at 600, so its image begins
        // at 800, right beside the centre one.
        mViewPager = new ViewPager(this);
        mViewPager.setPageMargin(-mPaddingPixel);
        // Two pages stay alive on each side, so the adapter tracks up to five image views at once.
        mViewPager.setOffscreenPageLimit(2);
        mAdapter = new MyPagerAdapter(this, layerIndex);
        mViewPager.setAdapter(mAdapter);

        if (setListener) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Swiping stores the new item for this layer, which createLayer, saving and
                    // random picks read back.
                    mSettingManager.setLayerItem(mSaveIndex, layerIndex, position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                /**
                 * ページスクロールの開始、終了イベント
                 */
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Read from the pager field, which holds the most recently created pager.
                    final int position = mViewPager.getCurrentItem();
                    switch (state) {
                    // When idle, the neighbours on each side slide out of the centre. Every other page
                    // has its animation cleared.
                    case ViewPager.SCROLL_STATE_IDLE:

                        for (ImageView imageView : mAdapter.mImageViews) {
                            // Tags are the page positions set in instantiateItem.
                            int tag = (Integer) imageView.getTag();
                            if (tag == position + 1) {
                                animationFromCenterToLeft(imageView);
                            } else if (tag == position - 1) {
                                animationFromCenterToRight(imageView);
                            } else {
                                imageView.clearAnimation();
                            }
                        }

                        break;
                    // On a drag, the neighbours animate back toward the centre image, reversing
                    // the idle animation.
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        for (ImageView imageView : mAdapter.mImageViews) {
                            int tag = (Integer) imageView.getTag();
                            if (tag == position + 1) {
                                animationFromLeftToCenter(imageView);
                            } else if (tag == position - 1) {
                                animationFromRightToCenter(imageView);
                            }
                        }
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        // For a non-premium user this warns when the pager settles on position
                        // FREE_ITEM_COUNTS[layerIndex] + 1. With 5 free items, that is position 6.
                        if (!mSettingManager.hasPurchased("premium") && position == AppConfig.FREE_ITEM_COUNTS[layerIndex] + 1) {
                            mGuiHelper.raiseToast(getString(R.string.message_premium));
                        }

                        break;
                    default:
                        mGuiHelper.raiseToast("state:" + state);
                        break;
                    }
                }
            });
        }

        return mViewPager;
    }

    /**
     * PagerAdapter
     */
    private class MyPagerAdapter extends PagerAdapter {
        /**
         * Image views of the pages currently alive, each tagged with its position. The page
         * listener and seek bars walk this list to find neighbours and reapply filters.
         */
        private ArrayList<ImageView> mImageViews = new ArrayList<ImageView>();
        private LayoutInflater mInflator;
        private int mLayerIndex;

        public MyPagerAdapter(Context context, int layerIndex) {
            mInflator = LayoutInflater.from(context);
            mLayerIndex = layerIndex;
        }

        /**
         * Removes the tracked image view or views whose tag matches the destroyed position, then
         * detaches the page.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            for (int i = 0; i < mImageViews.size(); i++) {
                ImageView imageView = mImageViews.get(i);
                int tag = Integer.valueOf(imageView.getTag().toString());
                if (tag == position) {
                    mImageViews.remove(imageView);
                }
            }

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // One page per item image of this layer.
            return AppConfig.RIDS[mLayerIndex].length;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Used to pre-offset a page that is created right beside the current one, so it
            // matches the idle-state animation.
            int current = mViewPager.getCurrentItem();

            View rootLayout = mInflator.inflate(R.layout.pager, null);
            // Each spacer gets half of mPaddingPixel, matching the static layers' padding.
            rootLayout.findViewById(R.id.view_paddingLeft).getLayoutParams().width = mPaddingPixel / 2;
            rootLayout.findViewById(R.id.view_paddingRight).getLayoutParams().width = mPaddingPixel / 2;

            ImageView imageView = (ImageView) rootLayout.findViewById(R.id.imageView);

            imageView.setImageResource(AppConfig.RIDS[mLayerIndex][position]);
            ViewUtil.setImageFilterColor(mSettingManager, imageView, mSaveIndex, mLayerIndex, position);

            // Stored as an Integer, which the listeners cast back to find neighbours.
            imageView.setTag(position);
            mImageViews.add(imageView);

            if (position == current + 1) {
                animationFromCenterToLeft(imageView);
            } else if (position == current - 1) {
                animationFromCenterToRight(imageView);
            }

            ((ViewPager) container).addView(rootLayout);
            return rootLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The inflated root layout is both the page view and the key object returned by
            // instantiateItem.
            return view.equals(object);
        }
    }

    /**
     * The four helpers differ only in whether the offset from getAnimationOffset is the start or
     * end value and in its sign. The left-moving ones use the negated offset.
     */
    private void animationFromCenterToLeft(ImageView imageView) {
        Animation animation = AnimUtil.createTranslateAnimation(300, 0, -getAnimationOffset(), 0, 0, Animation.RELATIVE_TO_PARENT);
        imageView.startAnimation(animation);
    }

    private void animationFromCenterToRight(ImageView imageView) {
        Animation animation = AnimUtil.createTranslateAnimation(300, 0, getAnimationOffset(), 0, 0, Animation.RELATIVE_TO_PARENT);
        imageView.startAnimation(animation);
    }

    private void animationFromLeftToCenter(ImageView imageView) {
        Animation animation = AnimUtil.createTranslateAnimation(300, -getAnimationOffset(), 0, 0, 0, Animation.RELATIVE_TO_PARENT);
        imageView.startAnimation(animation);
    }

    private void animationFromRightToCenter(ImageView imageView) {
        Animation animation = AnimUtil.createTranslateAnimation(300, getAnimationOffset(), 0, 0, 0, Animation.RELATIVE_TO_PARENT);
        imageView.startAnimation(animation);
    }

    /**
     * Offset for the layer selected in SettingManager, with Animation.RELATIVE_TO_PARENT as the
     * type. Layers 0, 6 and 10 use 0, and any index outside 0 to 10 falls back to 0.3.
     */
    private float getAnimationOffset() {
        float offset;
        switch (mSettingManager.getSelectedLayer(mSaveIndex)) {
        case 0:
            offset = 0;
            break;
        case 1:
            offset = 0.1f;
            break;
        case 2:
            offset = 0.3f;
            break;
        case 3:
            offset = 0.25f;
            break;
        case 4:
            offset = 0.3f;
            break;
        case 5:
            offset = 0.3f;
            break;
        case 6:
            offset = 0.0f;
            break;
        case 7:
            offset = 0.1f;
            break;
        case 8:
            offset = 0.03f;
            break;
        case 9:
            offset = 0.03f;
            break;
        case 10:
            offset = 0;
            break;
        default:
            offset = 0.3f;
            break;
        }
        return offset;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Random is always shown in the action bar and opens the quick-action popup.
        menu.add(0, MENU_RANDOM, 0, R.string.random).setIcon(R.drawable.ic_random).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Save menu
        SubMenu subMenuOthers = menu.addSubMenu(0, MENU_MERGE, MENU_MERGE, getString(R.string.menu_share_save));
        // The save submenu's own item is forced into the action bar too. Its id and order are both
        // MENU_MERGE.
        MenuItem subMenuItem = subMenuOthers.getItem();
        subMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        subMenuOthers.add(0, MENU_POST, MENU_POST, getString(R.string.post));
        subMenuOthers.add(0, MENU_SAVE_LOCAL, MENU_SAVE_LOCAL, getString(R.string.save));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        Tracker tracker = EasyTracker.getTracker();
        // Built for every item, including random and home. Pictures go to an AvatarGenerator
        // folder on external storage, named ag_ plus the time in yyyyMMddHHmmss, and the folder is
        // created first if missing.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + "AvatarGenerator" + File.separator + "ag_" + DateTimeEx.getPresentDateTime("yyyyMMddHHmmss") + ".png";
        if (!(new File(Environment.getExternalStorageDirectory() + File.separator + "AvatarGenerator").exists())) {
            new File(Environment.getExternalStorageDirectory() + File.separator + "AvatarGenerator").mkdir();
        }
        switch (item.getItemId()) {
        case MENU_RANDOM:
            showQuickAction();
            break;
        case MENU_POST:
            // saveImage reports failure only by a toast, so success is judged by whether the file
            // now exists.
            saveImage(filePath);
            if (new File(filePath).exists()) {
                tracker.sendEvent("save", "funpicty_upload", null, null);
                doUpload(new File(filePath));
            } else {
                mGuiHelper.raiseToast("Failed to save image");
                break;
            }
            break;

        case MENU_SAVE_LOCAL:
            saveImage(filePath);
            if (new File(filePath).exists()) {
                tracker.sendEvent("save", "save_local", null, null);
                // The confirm screen receives the saved PNG's absolute path, and this activity is
                // finished after it starts.
                Intent intent = new Intent(ActivityMain.this, ConfirmImageActivity.class);
                intent.putExtra("image_file_absolute_path", filePath);
                startActivity(intent);
                finish();
            }
            break;
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }

        return true;
    }

    /**
     * Offers random-all and random-one in a popup anchored to the avatar container.
     */
    private void showQuickAction() {
        // `QuickAction`に与える引数はAnchor(表示位置の基準になるView)
        final QuickAction qa = new QuickAction(mContainer);
        // レイアウトスタイルを設定
        qa.setLayoutStyle(1);

        ActionItem itemRandomAll = new ActionItem();
        itemRandomAll.setTitle(getString(R.string.random_all));
        itemRandomAll.setIcon(getResources().getDrawable(R.drawable.ic_random_all));
        itemRandomAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRandomLayer();
                qa.dismiss();
            }
        });
        // qa.addActionItemを呼んでItemを追加
        qa.addActionItem(itemRandomAll);

        // Unlike random-all, this item does not dismiss the popup, so the popup stays open after
        // each pick.
        ActionItem itemRandomOne = new ActionItem();
        itemRandomOne.setTitle(getString(R.string.random_one));
        itemRandomOne.setIcon(getResources().getDrawable(R.drawable.ic_random_one));
        itemRandomOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRandomSelectedLayer();
            }
        });
        // qa.addActionItemを呼んでItemを追加
        qa.addActionItem(itemRandomOne);

        // QuickActionを開く
        qa.show();
    }

    /**
     * 全レイヤーをランダムに選ぶ
     */
    private void startRandomLayer() {
        // New items are stored for every layer before animateLayer runs, so each build step reads
        // the new values.
        mContainer.removeAllViews();
        for (int i = 0; i < AppConfig.RIDS.length; i++) {
            int max;
            if (mSettingManager.hasPurchased("premium")) {
                // max is the last index of all items for premium users, else of the free items.
                // With 6 free items, max is 5, and RandomManager is called with 1 and 5.
                max = (AppConfig.RIDS[i].length - 1);
            } else {
                max = (AppConfig.FREE_ITEM_COUNTS[i] - 1);
            }
            int newRandom = RandomManager.getRandomInt(1, max);
            mSettingManager.setLayerItem(mSaveIndex, i, newRandom);
        }
        animateLayer();
    }

    /**
     * 選択されているレイヤーだけランダムに変更する
     */
    private void startRandomSelectedLayer() {
        int layerIndex = mSettingManager.getSelectedLayer(mSaveIndex);
        int max;
        if (mSettingManager.hasPurchased("premium")) {
            max = (AppConfig.RIDS[layerIndex].length - 1);
        } else {
            max = (AppConfig.FREE_ITEM_COUNTS[layerIndex] - 1);
        }
        int newRandom = RandomManager.getRandomInt(1, max);
        mSettingManager.setLayerItem(mSaveIndex, layerIndex, newRandom);
        // Only the selected layer changes. The current pager is moved to the new item without
        // rebuilding the stack.
        mViewPager.setCurrentItem(newRandom);
    }

    private void doUpload(File f) {
        Logger.d("Call upload activity");
        Intent intent = new Intent(this, UploadActivity.class);
        // Passes the file path plus the class names of this screen and the gallery as "previous"
        // and "next", then finishes this activity.
        intent.putExtra("upload_binary", f.getAbsolutePath());
        intent.putExtra("previous", ActivityMain.class.getName());
        intent.putExtra("next", GalleryActivity.class.getName());
        startActivity(intent);
        finish();
    }

    private void saveImage(String filePath) {
        // ViewUtil merges the layers stored for this slot into one bitmap. It is written as PNG
        // and added to the gallery.
        Bitmap bm = ViewUtil.getMergedBitmap(mCurrentActivity, mSaveIndex);
        File file = new File(filePath);

        try {
            FileEx.writeBitmapAsPng(bm, file.getAbsolutePath());
            mGuiHelper.addImageToGallery(file.getAbsolutePath());
            finish();
        } catch (IOException e) {
            // 書き込み失敗
            Logger.e(e.getMessage(), e);
            // On a write failure the error is logged and toasted. The file stays absent, which
            // both menu cases check.
            mGuiHelper.raiseToast("Failed to save image, check external storage is mounted.");

        }

    }

    /**
     * SeekBarの変化をキャッチ
     */
    private SeekBar.OnSeekBarChangeListener mSeekbarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes always apply to the layer currently selected.
            int selectedLayer = mSettingManager.getSelectedLayer(mSaveIndex);
            if (seekBar == mSeekbarHue) {
                mSettingManager.setHue(mSaveIndex, selectedLayer, progress);
            } else if (seekBar == mSeekbarBrightness) {
                // One bar carries two values. Progress 0 to 9 is stored as the multiply color, and
                // 10 and above is stored as brightness minus 10. For example, progress 14 stores
                // brightness 4. The other value goes back to neutral (brightness 0, multiply 9),
                // so a jump across 10 leaves none of it behind. When the bar is reset, it is set
                // to brightness plus 10 if a brightness is stored, else to the multiply color.
                if (progress < 10) {
                    mSettingManager.setMultiplyColor(mSaveIndex, selectedLayer, progress);
                    mSettingManager.setBrightness(mSaveIndex, selectedLayer, 0);
                } else {
                    mSettingManager.setBrightness(mSaveIndex, selectedLayer, progress - 10);
                    mSettingManager.setMultiplyColor(mSaveIndex, selectedLayer, 9);
                }
            }
            // Refilters every live page of the current adapter, using the selected layer and each
            // page's tagged item index.
            for (ImageView imageView : mAdapter.mImageViews) {
                int tag = (Integer) imageView.getTag();
                ViewUtil.setImageFilterColor(mSettingManager, imageView, mSaveIndex, selectedLayer, tag);
            }
        }
    };
}
