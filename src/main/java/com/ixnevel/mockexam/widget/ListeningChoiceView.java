/*
 * A vertical LinearLayout that shows one choice question. udpateView builds a header (a title plus
 * an optional grid of picture and audio cells) and then one row per option, lettered A, B, C and
 * so on. updateViewSort builds a compact layout of letter-only cells, wrapped five per row. Both
 * register each option view in mChoiceItemViews and attach setChoiceClick, which restyles the rows
 * and moves isSelect to the tapped item; getCurrentItemEntity reads that item back. Audio buttons
 * play through the entity's TPCorePresenter, which locks scrolling until playback ends. The update
 * methods only append views; clearData empties the view for refilling.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyAwareAdapter;
import com.example.ui.adapterv1.ItemTypeDelegate;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.image.DensityUtil2;
import com.example.ui.image.NetworkUtil;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImageEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeChildImages;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.data.ARouterNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListeningChoiceView extends LinearLayout {

  /**
   * Padding in dp around each cell of the sort layout; it is doubled for the view's outer top and
   * bottom padding.
   */
  private static final int SORT_CHOICE_PADDING = 4;
  /**
   * Number of cells per horizontal row in the sort layout. getChoicePadding also uses it as the
   * number of 32dp cells that share the screen width.
   */
  private static final int SORT_LINE_NUM = 5;
  private List<ChoiceItemEntity> mChoiceItemEntities;
  private ChoiceEntity mChoiceEntity;
  /**
   * 每项view
   */
  private List<View> mChoiceItemViews = new ArrayList<>();
  /**
   * Holds option title TextViews from udpateView only, so setChoiceTextColor can recolour them.
   * The sort layout adds none.
   */
  private List<TextView> mChoiceTextViews = new ArrayList<>();
  /**
   * 选中的项
   */
  private ChoiceItemEntity mCurrentItemEntity = new ChoiceItemEntity();
  private TextView mTitleView;
  private Context mContext;
  /**
   * Assigned in udpateView just before initRvData, which needs it to be non-null.
   */
  private RecyclerView childRv;

  public ListeningChoiceView(Context context) {
    super(context);
    init(context, null);
  }

  public ListeningChoiceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public ListeningChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    mContext = context;
    setOrientation(VERTICAL);
    setBackgroundResource(R.drawable.bg_choice);
    setPadding(0, 0, 0, DensityUtil2.dp2px(context, 8));
  }

  /**
   * 初始化题目的图片和音频列表
   */
  private void initRvData(ChoiceEntity choiceEntity) {
    boolean isAuto = choiceEntity.isAuto;
    List<String> audioUrls = choiceEntity.audioUrls;
    List<String> picUrls = choiceEntity.picUrls;
    int PICsize = picUrls == null ? 0 : picUrls.size();
    int MP3size = audioUrls == null ? 0 : audioUrls.size();
    // The grid is hidden when the question plays automatically or has no pictures and no audio.
    if (isAuto || (audioUrls == null && picUrls == null) || (PICsize == 0 && MP3size == 0)) {
      childRv.setVisibility(GONE);
    } else {
      childRv.setVisibility(VISIBLE);
      // Pictures and audio are paired by index, and the shorter list is padded with empty strings.
      // For example, 3 pictures and 1 audio make 3 cells; the second and third get empty audio.
      int forSize = Math.max(PICsize, MP3size);
      String PICUrl = "";
      String MP3Url = "";
      List<SSTypeChildImageEntity> list = new ArrayList<>();
      for (int i = 0; i < forSize; i++) {
        if (picUrls != null && picUrls.size() > i) {
          PICUrl = picUrls.get(i);
        } else {
          PICUrl = "";
        }
        if (audioUrls != null && audioUrls.size() > i) {
          MP3Url = audioUrls.get(i);
        } else {
          MP3Url = "";
        }
        SSTypeChildImageEntity childImageEntity = SSTypeChildImageEntity.instance(choiceEntity.presenter,
                isAuto, PICUrl, MP3Url);
        list.add(childImageEntity);
      }
      EmptyAwareAdapter adapter = new EmptyAwareAdapter();
      HashMap<Class, ItemTypeDelegate> map = new HashMap<>();
      SSTypeChildImages typeBlanks = new SSTypeChildImages();
      map.put(SSTypeChildImageEntity.class, typeBlanks);
      adapter.addItemDelegate(map);
      // A 2-column grid. Nested scrolling is off so the grid scrolls with the page rather than on
      // its own.
      WrapperGridLayoutManager linearLayoutManager = new WrapperGridLayoutManager(mContext, 2);
      childRv.setLayoutManager(linearLayoutManager);
      childRv.setAdapter(adapter);
      childRv.setNestedScrollingEnabled(false);
      // Clearing before addAll leaves the adapter holding exactly this question's cells.
      adapter.clear();
      adapter.addAll(list);
    }
  }

  public void udpateView(ChoiceEntity choiceEntity) {
    // Captured once so the audio click lambdas below can reach the presenter later.
    TPCorePresenter presenter = choiceEntity.presenter;
    mChoiceEntity = choiceEntity;
    mChoiceItemEntities = mChoiceEntity.choiceItems;


    // The header is filled before addView, so it becomes the first child, above every option row.
    View header = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_title, null);
    mTitleView = header.findViewById(R.id.titleTv);
    childRv = header.findViewById(R.id.childRv);
    initRvData(choiceEntity);
    mTitleView.setText(mChoiceEntity.title);
    addView(header);

    if (mChoiceItemEntities != null) {
      for (int i = 0; i < mChoiceItemEntities.size(); i++) {
        final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
        // A null item ends the whole method: the rows already built stay, and later items are not
        // shown.
        if (choiceItemEntity == null) {
          return;
        }
        View after = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_item, null);
        TextView choiceIdView = after.findViewById(R.id.choice_id);
        MockVoiceView mockVoiceView = (MockVoiceView) after.findViewById(R.id.mockVoiceView);
        String mChoiceName = getChoiceName(i);
        choiceIdView.setText(mChoiceName);
        // The letter is written back into the item, so the selected item carries its own label as
        // its answer.
        choiceItemEntity.answer = mChoiceName;

        /**
         * 设置图片
         */
        SimpleDraweeView choicePic = (SimpleDraweeView) after.findViewById(R.id.choice_pic);
        if (TextUtils.isEmpty(choiceItemEntity.pic)) {
          choicePic.setVisibility(View.GONE);
        } else {
          choicePic.setVisibility(View.VISIBLE);
          ImageLoaderUtils.loadImage(getContext(), choicePic, choiceItemEntity.pic,
                  DensityUtil2.dp2px(getContext(), 56),
                  DensityUtil2.dp2px(getContext(), 56));
          // Tapping the picture opens a preview holding just this one image.
          choicePic.setOnClickListener(v -> {
            ArrayList<String> url = new ArrayList<>();
            url.add(choiceItemEntity.pic);
            ARouterNavigator.getInstance().openPreview(url);
          });
        }

        // No audio button is shown when the item has no audio or the question plays automatically.
        if (TextUtils.isEmpty(choiceItemEntity.audioUrl) || mChoiceEntity.isAuto) {
          mockVoiceView.setVisibility(GONE);
        } else {
          mockVoiceView.setVisibility(VISIBLE);
          mockVoiceView.setOnClickListener(v -> {
            // Taps are ignored while the presenter is already playing. Otherwise scrolling is
            // locked and the pause icon shown, and onPlayAudioEnd later releases the player,
            // restores the play icon and unlocks scrolling.
            if (!presenter.isPlaying()) {
              // 禁止滑动
              presenter.notifyUnScrollable();
              mockVoiceView.showPauseState();
              // 播放音频
              presenter.doPlayAudioByUrlWithNoScroll(choiceItemEntity.audioUrl, new
                      OnPlayAudioCallBack() {
                        @Override
                        public void onPlayAudioStart() {

                        }

                        @Override
                        public void onPlayAudioEnd() {
                          // 控件播放结束
                          presenter.release();
                          // 暂停播放动画
                          mockVoiceView.showPlayState();
                          // 恢复滑动
                          presenter.notifyCanScrollable();
                        }
                      });
            }
          });
        }
        TextView titleView = after.findViewById(R.id.choice_title);
        titleView.setText(choiceItemEntity.name);
        // The view is stored before setChoiceClick so that index i lines up in mChoiceItemViews
        // and in choiceItems, which the click handler looks up by position.
        mChoiceTextViews.add(titleView);
        addView(after);
        mChoiceItemViews.add(after);
        setChoiceClick(after, i);
      }
    }
  }

  /**
   * mCurrentItemEntity and mTitleView are kept, so the previous selection and title stay reachable
   * after clearing.
   */
  public void clearData() {
    removeAllViews();
    mChoiceItemViews.clear();
    mChoiceTextViews.clear();
  }

  public ChoiceEntity getChoiceEntity() {
    return mChoiceEntity;
  }

  /**
   * Builds no picture/audio grid and does not set mTitleView, so setChoiceTextColor leaves this
   * layout's title unchanged.
   */
  public void updateViewSort(ChoiceEntity choiceEntity) {
    mChoiceEntity = choiceEntity;
    mChoiceItemEntities = mChoiceEntity.choiceItems;
    if (mChoiceItemEntities != null) {
      final int paddingChoice = getChoicePadding();
      final int padding = DensityUtil2.dp2px(mContext, SORT_CHOICE_PADDING);

      // Top and bottom padding of 2 × 4dp replaces the 8dp bottom padding set in init.
      setPadding(0, padding * 2, 0, padding * 2);
      View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_hor_title, null);
      addView(rootView);
      TextView titleView = rootView.findViewById(R.id.item_title);
      titleView.setText(choiceEntity.title);

      LinearLayout layout = rootView.findViewById(R.id.item_layout);
      layout.setPadding(paddingChoice, padding, paddingChoice, padding);
      int size = mChoiceItemEntities.size();
      LinearLayout mTempLayout = null;
      for (int i = 0; i < size; i++) {
        // A new row starts every SORT_LINE_NUM items. For example, 12 items start rows at i = 0, 5
        // and 10, giving 5, 5 and 2 cells.
        if (i % SORT_LINE_NUM == 0) {
          mTempLayout = new LinearLayout(mContext);
          mTempLayout.setOrientation(HORIZONTAL);
          layout.addView(mTempLayout);
        }
        final ChoiceItemEntity choiceItemEntity = mChoiceItemEntities.get(i);
        if (choiceItemEntity == null) {
          return;
        }
        View after = LayoutInflater.from(getContext()).inflate(R.layout.view_choice_hor_item, null);

        after.setPadding(paddingChoice, padding, paddingChoice, padding);

        TextView choiceId = after.findViewById(R.id.choice_id);
        String mChoiceName = getChoiceName(i);
        choiceId.setText(mChoiceName);
        choiceItemEntity.answer = mChoiceName;
        // At i = 0 a row is always created first, because 0 % 5 is 0, so this holds for every
        // item.
        if (mTempLayout != null) {
          mTempLayout.addView(after);
        }
        mChoiceItemViews.add(after);
        setChoiceClick(after, i);
      }
    }
  }

  /**
   * 获取选项名
   */
  private String getChoiceName(int i) {
    // The index becomes an offset from 'A': 0 gives "A" and 2 gives "C". Index 26 gives '[', which
    // is not a letter.
    char choice = (char) ('A' + i);
    return String.valueOf(choice);
  }

  /**
   * 设置单击事件
   */
  private void setChoiceClick(View view, final int position) {
    view.setOnClickListener(v -> {
      // Rows are restyled first; then the old selection is cleared and the tapped item is marked.
      // This relies on row positions matching choiceItems indexes.
      updateChoiceItemView(position);
      mCurrentItemEntity.isSelect = false;
      mCurrentItemEntity = mChoiceItemEntities.get(position);
      mCurrentItemEntity.isSelect = true;
    });
  }

  /**
   * 计算选项间距
   */
  private int getChoicePadding() {
    // For example, a 1080px-wide screen at density 3 gives 1080 − 168 − 5 × 96 = 432, and 432 / 17
    // = 25px after integer division.
    int itemWidth = NetworkUtil.getScreenWidthPixels(mContext)
            - DensityUtil2.dp2px(mContext, 56)
            - DensityUtil2.dp2px(mContext, 32) * SORT_LINE_NUM;
    itemWidth = itemWidth / 17;
    return itemWidth;
  }

  /**
   * 跟随点击选中布局
   */
  private void updateChoiceItemView(int position) {
    // Every row is reset to unchecked before the tapped one is highlighted. This works for both
    // layouts, because each inflates a choice_id view.
    for (int i = 0; i < mChoiceItemViews.size(); i++) {
      View view = mChoiceItemViews.get(i);
      TextView textView = view.findViewById(R.id.choice_id);
      textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_000000_60));
      textView.setBackgroundResource(R.drawable.bg_choice_unchecked);
    }
    TextView textView = mChoiceItemViews.get(position).findViewById(R.id.choice_id);
    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
    textView.setBackgroundResource(R.drawable.bg_choice_selected);
  }

  /**
   * 获取当前选项
   */
  public ChoiceItemEntity getCurrentItemEntity() {
    return mCurrentItemEntity;
  }

  /**
   * 设置选项文字颜色
   */
  public void setChoiceTextColor(int color) {
    // mTitleView stays null until udpateView has run.
    if (mTitleView != null) {
      mTitleView.setTextColor(color);
    }
    for (int i = 0; i < mChoiceTextViews.size(); i++) {
      mChoiceTextViews.get(i).setTextColor(color);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }
}
