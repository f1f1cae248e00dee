/*
 * RecyclerView adapter that binds a list of ItemBean rows into BaseItemViewHolder views inflated
 * from a single layout. bindItem fills each row in a fixed order: index number, action button
 * state, texts and subtitle icon, an optional bind callback, play state, extra data, divider and
 * keyword highlight. Playing-state changes arrive through onPlayingPositionChanged, are stored by
 * setPlayingPosition, and are shown by notifying the old and new rows, which rebinds them and runs
 * updatePlayingState. getItemCount caps the base count at maxItemCount, and the cap also decides
 * which row counts as last.
 */
package com.huawei.music.local.library.ui.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.mediacenter.data.bean.ItemBean;
import com.android.mediacenter.playback.interfaces.IPlayServiceHelper;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.NumberFormatUtils;
import com.huawei.music.local.library.R;
import com.huawei.music.ui.components.dialog.adapter.BaseRecycleAdapter;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import unnamed.SongMenuIconResolver;
import unnamed.TextViewUtils;
import unnamed.ViewUtils;

public class CommonRecycleAdapter extends BaseRecycleAdapter implements PlayingPositionListener {


    /**
     * Item view create callback
     *
     */
    public interface ItemViewCreatedListener {
        /**
         * createItemHolder passes the view type as the second argument, not the adapter position.
         */
        void onViewCreated(View view, int poistion);
    }

    /**
     * Icon view click listener
     *
     */
    public interface IconClickListener {
        /**
         * Receives the position captured when the row was last bound.
         */
        void onIconClick(int position);
    }

    public interface ItemBindListener {
        /**
         * Runs after the texts and subtitle icon are bound but before the play state and
         * highlight, so those later steps can overwrite changes made here.
         */
        void onBind(BaseItemViewHolder holder,int position);
    }

    /**
     * Inflated for every row regardless of its view type.
     */
    protected int layoutResId;

    /**
     * Replaced by the constructor argument.
     */
    protected int gridSpan = 2;

    /**
     * Zero until initResources runs in the constructor; used as the width and height of the
     * subtitle icon.
     */
    protected int iconSize = 0;

    /**
     * Resolved in a field initializer, which runs before the constructor body.
     */
    protected int marginSmall = ResUtils.getDimensionPixelSizeValue(R.dimen.margin_s);

    /**
     * Passed through to ItemViewHelper.bindItemTexts.
     */
    protected int styleFlag;

    protected ItemBindListener itemBindListener;

    private ItemViewCreatedListener itemViewCreatedListener;

    private IconClickListener iconClickListener;

    /**
     * With this default, getItemCount returns the base count unchanged.
     */
    private int maxItemCount = Integer.MAX_VALUE;

    /** last playing position */
    private int lastPlayingPosition = -1;

    /** playing state */
    private int playingState = 0;

    /** playing position */
    private int playingPosition = -1;

    /**
     * Starts as the brand theme color set in initResources; setPlayingColor can
     * replace it later.
     */
    private int playingColor;

    private int mediumGrayColor = 0;

    /**
     * Turns off all subtitle icons when false; see shouldShowIcon.
     */
    private boolean iconEnabled = true;

    private boolean showPlayingIndicator;

    /**
     * The codes "161" and "162" suppress subtitle icons.
     */
    private String listTypeCode;

    private boolean showHighlight;

    private String highlightKeyword;

    /**
     * Set playing position and state
     * 
     * @param position playing position
     * @param state playing state
     */
    public void setPlayingPosition(int position, int state) {
        // A new position refreshes both the old and the new row; for example, moving from 3 to 5
        // notifies rows 3 and 5. With the same position only a state change refreshes the row, and
        // identical calls do nothing.
        if (playingPosition != position) {
            this.lastPlayingPosition = playingPosition;
            this.playingState = state;
            this.playingPosition = position;
            // update last state
            if (lastPlayingPosition >= 0) {
                // Skips the refresh when there was no earlier playing row, which is the -1
                // starting value.
                notifyItemChanged(lastPlayingPosition);
            }
            // update current state
            notifyItemChanged(playingPosition);
        } else if (state != this.playingState) {
            this.playingState = state;
            notifyItemChanged(playingPosition);
        }
    }

    private void bindSubTitleIcon(TextView tv, ItemBean item) {
        // Clears the tag and drawable so that a recycled view never keeps an icon from an earlier
        // item.
        if (!shouldShowIcon() || item.getDownLoad() == 2) {
            tv.setTag(null);
            tv.setCompoundDrawablesRelative(null, null, null, null);
            return;
        }
        int iconId = 0;
        if (!TextUtils.isEmpty(item.getSubTitleLeftIcon())) {
            iconId = SongMenuIconResolver.getIconId(item.getSubTitleLeftIcon());
        }
        if (iconId > 0) {
            // The tag caches the icon id already shown; for example, a tag of 7 and a resolved id
            // of 7 skip the reload.
            if (tv.getTag() instanceof Integer && (Integer) tv.getTag() == iconId) {
                AppLogger.debug("CommonRecycleAdapter", "already load this icon, return");
                return;
            }
            // This icon resolves to no icon at all and is cleared like the no-icon case.
            if (iconId == R.drawable.ic_local_w) {
                tv.setTag(null);
                tv.setCompoundDrawablesRelative(null, null, null, null);
                return;
            }
            AppLogger.debug("CommonRecycleAdapter", " load subtitle icon ");
            int color = ResUtils.getColorValue(R.color.common_svg_picture_black);
            tv.setTag(iconId);
            Drawable drawable = ResUtils.getDrawableCompat(iconId);
            // setCompoundDrawablesRelative draws using the drawable's own bounds, so they must be
            // set first; the icon is a square of iconSize.
            drawable.setBounds(0, 0, iconSize, iconSize);
            // Tints the icon with the common black SVG color, replacing its original colors.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            tv.setCompoundDrawablesRelative(drawable, null, null, null);
        } else {
            tv.setTag(null);
            tv.setCompoundDrawablesRelative(null, null, null, null);
        }
    }

    private void updatePlayingState(BaseItemViewHolder holder, int position) {
        BufferMelody melodyView = holder.getMelodyView();
        if (melodyView == null) {
            return;
        }

        // Only the playing row with a nonzero state shows the melody; the buffering and playing
        // flags are read live from the media control, not from playingState.
        if (position == playingPosition && playingState != 0) {
            melodyView.setMelodyColor(playingColor);
            melodyView.setBuffering(
                IPlayServiceHelper.inst().getMediaControl().isOnlinePreperaing());
            melodyView.setPlaying(IPlayServiceHelper.inst().getMediaControl().isPlaying());
            melodyView.setVisibility(View.VISIBLE);
        } else {
            // Every other row stops its melody, so a recycled holder that used to show playback is
            // reset.
            melodyView.stopMelody();
        }
    }

    private void initResources() {
        iconSize = ResUtils.getDimensionPixelSizeValue(R.dimen.common_size_special_small);
        mediumGrayColor = ResUtils.getColorValue(R.color.medium_gray);
        playingColor = ResUtils.getColorValue(R.color.common_brand_theme_color);
    }

    private void bindIndex(BaseItemViewHolder holder, int position) {
        if (holder.getPrimaryText() != null) {
            // Shows a 1-based index, so position 0 shows "1" as formatted by NumberFormatUtils.
            holder.getPrimaryText().setText(NumberFormatUtils.formatNumber(position + 1));
        }
    }

    /**
     * Whether the subtitle icon should be shown
     *
     * @return True if match the criterion,otherwise false
     */
    private boolean shouldShowIcon() {
        // Icons show only when the list type code is neither of the two suppressed codes and icons
        // are enabled.
        return !"161".equals(listTypeCode)
            && !"162".equals(listTypeCode) && iconEnabled;
    }

    /**
     * Constructor of CommonRecycleAdapter
     * 
     * @param context context
     * @param layoutResId media item layout resource Id
     * @param gridSpan grid span
     */
    public CommonRecycleAdapter(Context context, int layoutResId, int gridSpan) {
        super(context);
        this.layoutResId = layoutResId;
        this.gridSpan = gridSpan;
        // Runs after the fields are initialized, so iconSize and the colors are ready before any
        // row is bound.
        initResources();
    }

    /**
     * create item holder
     *
     * @return item holder
     */
    public BaseItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, as the adapter contract
        // requires.
        View itemView = inflater.inflate(layoutResId, parent, false);

        BaseItemViewHolder holder = new BaseItemViewHolder(itemView);

        if (itemViewCreatedListener != null) {
            itemViewCreatedListener.onViewCreated(itemView, viewType);
        }
        return holder;
    }

    /**
     * set item click listener
     *
     * @param iconView icon view
     * @param position item position
     */
    protected void setIconClick(ImageView iconView, final int position) {
        if (iconView != null) {
            // A new listener is installed on each bind and captures the position at bind time,
            // unlike item clicks, which read the position when clicked.
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iconClickListener != null) {
                        iconClickListener.onIconClick(position);
                    }
                }
            });
        }
    }

    /**
     * set item click listener
     *
     * @param holder item holder
     */
    protected void setItemClick(BaseItemViewHolder holder) {
        ViewUtils.setOnClickListener(holder.itemView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // getAdapterPosition is read at click time, so the reported position follows
                    // moves that happened without a rebind.
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }


    /**
     * bind item view
     *
     * @param holder view holder
     * @param position data position
     */
    public void bindItem(BaseItemViewHolder holder, int position) {
        ItemBean item = (ItemBean) items.get(position);
        // A null item returns before anything is bound, leaving the recycled holder with its
        // previous content.
        if (item == null) {
            return;
        }

        setIconClick(holder.getActionView(), position);
        setItemClick(holder);

        // The numeric content type is turned into a string to match the codes in ItemViewHelper.
        ItemViewHelper.bindActionState(holder, item.getContentType() + "");

        bindIndex(holder, position);
        bindItemData(holder, item);
        if (itemBindListener != null) {
            itemBindListener.onBind(holder, position);
        }
        updatePlayingState(holder, position);
        bindExtraData(holder, item);
        // The divider is hidden only on the last row, judged against the capped count.
        ViewUtils.setVisible(holder.getDividerView(), !isLastItem(position));

        if (showHighlight) {
            // Replaces the plain title and subtitle set earlier with highlighted text, using the
            // brand theme color for the keyword.
            TextViewUtils.setHighlightText(holder.getTitleView(), item.getTitle(), highlightKeyword,
                ResUtils.getColorValue(R.color.common_brand_theme_color));

            TextViewUtils.setHighlightText(holder.getSubTitleView(), item.getSubTitle(), highlightKeyword,
                    ResUtils.getColorValue(R.color.common_brand_theme_color));
        }
    }
    
    /**
     * bind item data
     *
     * @param holder item view holder
     * @param mediaItem item data
     */
    protected void bindItemData(BaseItemViewHolder holder, ItemBean mediaItem) {
        if (holder == null) {
            return;
        }

        ItemViewHelper.bindItemTexts(holder, mediaItem, styleFlag);

        // Rows without a subtitle view get no icon binding.
        if (holder.getSubTitleView() != null) {
            // add sub title left icon
            bindSubTitleIcon(holder.getSubTitleView(), mediaItem);
        }
    }

    /**
     * set item view created listener
     *
     * @param itemViewCreatedListener item view created listener
     */
    public void setItemViewCreatedListener(ItemViewCreatedListener itemViewCreatedListener) {
        this.itemViewCreatedListener = itemViewCreatedListener;
    }

    /**
     * set item view click listener
     *
     * @param iconClickListener icon click listener
     */
    public void setIconClickListener(IconClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }

    public void setShowPlayingIndicator(boolean showPlayingIndicator) {
        this.showPlayingIndicator = showPlayingIndicator;
    }

    public void setHighlight(boolean showHighlight, String highlightKeyword) {
        this.showHighlight = showHighlight;
        this.highlightKeyword = highlightKeyword;
    }

    /**
     * is last item
     *
     * @param position current position
     * @return is last item
     */
    protected boolean isLastItem(int position) {
        // Uses the capped count; for example, 12 items with a cap of 10 make position 9 the last
        // row.
        return position == (getItemCount() - 1);
    }

    public void setPlayingColor(int playingColor) {
        this.playingColor = playingColor;
    }

    @Override
    public void onPlayingPositionChanged(int state, int position) {
        // The listener passes (state, position) while setPlayingPosition takes (position, state),
        // so the order is swapped here.
        setPlayingPosition(position, state);
    }

    /**
     * Package-private hook that runs after the play state is updated; it does nothing here.
     */
    void bindExtraData(BaseItemViewHolder holder, ItemBean mediaItem) {
        // Nothing to do here
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        // Returns the smaller of the base count and maxItemCount; for example, 12 items with a cap
        // of 10 give 10.
        return count < maxItemCount ? count : maxItemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemHolder always builds a BaseItemViewHolder.
        bindItem((BaseItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
