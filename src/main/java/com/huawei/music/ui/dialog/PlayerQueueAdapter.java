/*
 * RecyclerView adapter for the play queue: it binds each SongBean into a row with title, subtitle,
 * divider, close button, accessibility text and a melody indicator on the playing row. The playing
 * row and its status come from two fields. setPlayStatus writes them and refreshes only the
 * affected rows, and every bind re-reads them from the PlayQueueController through readPlayState.
 * Row taps ask the controller to play from that position and then fire the dismiss callback; the
 * close button asks it to remove that position.
 */
package com.huawei.music.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.android.mediacenter.data.bean.SongBean;
import com.huawei.music.common.core.log.AppLogger;
import com.huawei.music.common.core.utils.ArrayUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.playback.R;
import com.huawei.music.ui.adpater.quick.BaseQuickAdapter;
import com.huawei.music.ui.adpater.quick.BaseQuickViewHolder;
import com.huawei.music.ui.components.dialog.DismissCallback;
import com.huawei.ucd.music.widgets.melody.BufferMelody;

import unnamed.PlayQueueController;
import unnamed.SongUtils;
import unnamed.ViewUtils;

/**
 * 正在播放列表Adapter
 *
 */
public class PlayerQueueAdapter extends BaseQuickAdapter<SongBean> {
    /**
     * 正在播放
     */
    protected static final int PLAYING = 2;

    /**
     * 正在准备播放
     */
    protected static final int PREPARING = 1;

    /**
     * 停止、暂停播放
     */
    protected static final int STOPPED = 3;

    /**
     * 初始化
     */
    protected static final int INIT = 0;

    /**
     * 音符指示器颜色
     */
    protected final int highlightColor;

    /**
     * 播放位置信息
     */
    protected int playingPosition = -1;

    /**
     * 播放状态
     */
    protected int playStatus = INIT;

    /**
     * activity
     */
    protected Activity activity;
    /**
     * Passed to playFromQueue on row taps; set by the dialog from the controller's current
     * playlist id.
     */
    private long playlistId;
    private PlayQueueController queueManager;
    private DismissCallback dismissListener;

    /**
     * 构造方法
     *
     * @param context context对象
     */
    public PlayerQueueAdapter(Context context) {
        this(context, R.layout.dialog_list_item_play_base_queue);
    }

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param layoutId 布局id
     */
    public PlayerQueueAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // Resolved once here and reused by every row's melody indicator.
        highlightColor = ResUtils.getColorValue(R.color.pink);
    }

    /**
     * 构建ContentDescription
     *
     * @param position 播放位置
     * @param bean     数据对象
     * @return contentDescription
     */
    public static String buildContentDescription(int position, SongBean bean) {
        // Positions are zero-based, so the spoken ordinal adds one. For example, position 4 with
        // an empty title and artist "X" gives the on_the_song plural for 5, a comma, the
        // unknown-album text, a comma, then "X".
        int index = position + 1;
        String prefix = ResUtils.getQuantityStringSafe(
                R.plurals.on_the_song, index, index).concat(",");
        String songTitle = bean != null ? bean.getTitle() : null;
        String title = prefix.concat(StringUtils.isEmptyChars(songTitle)
                ? ResUtils.getStringSafe(R.string.unknown_album_name) : songTitle).concat(",");
        String artist = bean != null ? bean.getSubTitle() : null;
        return title.concat(StringUtils.isEmptyChars(artist)
                ? ResUtils.getStringSafe(R.string.unknown_artist_name) : artist);
    }

    private void bindCloseButton(BaseQuickViewHolder holder, int position, SongBean songBean) {
        ViewUtils.setVisible(ViewUtils.findView(holder.itemView, R.id.image_play_queue_close), true);
        //绑定关闭按钮点击事件
        bindCloseClick(holder, position);
    }

    private void setItemEnabledAlpha(BaseQuickViewHolder holder, boolean enable) {
        // 0.38 dims a disabled row's texts; the close button stays fully opaque either way.
        float titleAlpha = enable ? 1.0f : 0.38f;
        ViewUtils.setAlpha(holder.findView(R.id.text_play_queue_title), titleAlpha);
        float subTitleAlpha = enable ? 1.0f : 0.38f;
        ViewUtils.setAlpha(holder.findView(R.id.text_play_queue_subtitle), subTitleAlpha);
        ViewUtils.setAlpha(holder.findView(R.id.image_play_queue_close), 1.0f);
    }

    /**
     * A null callback is skipped, so a tap simply leaves the dialog open.
     */
    private void notifyDismiss(DismissCallback dismissListener) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Online preparing wins over playing, and anything else counts as stopped. Nothing changes
     * without a controller.
     */
    private void readPlayState() {
        if (queueManager != null) {
            playingPosition = queueManager.getQueuePosition();
            playStatus = queueManager.isOnlinePreparing() ? PREPARING :
                    (queueManager.isPlaying() ? PLAYING : STOPPED);
        }
    }

    /**
     * The position is captured when the row is bound, so the removal targets the index the row had
     * at its last bind.
     */
    private void bindCloseClick(BaseQuickViewHolder holder, final int position) {
        holder.setOnClickListener(R.id.image_play_queue_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (queueManager != null) {
                    AppLogger.info("PlayerQueueCnBaseAdapter", "onDeleteClick::curPosition = " + position);
                    queueManager.removeQueueItem(position);
                }
            }
        });
    }


    /**
     * An unsupported codec type only closes the dialog without playing. A supported song plays
     * from this position, then closes the dialog; with no controller, nothing happens.
     */
    private void bindItemClick(BaseQuickViewHolder holder, final int position) {
        View itemRootView = holder.itemView;
        itemRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == items) {
                    return;
                }
                int playPosition = position;

                SongBean songBean = ArrayUtils.getItem(items, playPosition);
                if (SongUtils.isUnsupportedCodeType(songBean)) {
                    notifyDismiss(dismissListener);
                    return;
                }
                if (queueManager != null) {
                    queueManager.playFromQueue(playlistId, playPosition, false);
                    notifyDismiss(dismissListener);
                }
            }
        });
    }

    /**
     * 设置播放状态
     *
     * @param position 播放位置
     * @param status   播放状态
     */
    public void setPlayStatus(int position, int status) {
        // A new position rebinds the previous row (if any) and the new one. Same position with a
        // new status rebinds just that row, and identical calls do nothing. For example, row 2
        // playing then (5, PLAYING) rebinds rows 2 and 5.
        if (playingPosition != position) {
            if (playingPosition >= 0) {
                //刷新之前条目，取消音符动画播放
                notifyItemChanged(playingPosition);
            }
            playStatus = status;
            playingPosition = position;

            //刷新切换后条目，播放音符动画
            notifyItemChanged(position);
        } else if (status != playStatus) {
            playStatus = status;

            notifyItemChanged(playingPosition);
        }
    }

    /**
     * 设置歌曲列表的Id
     *
     * @param playlistId 歌曲列表的Id
     */
    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    /**
     * 设置播放列表对象
     *
     * @param queueManager PlayQueueController
     */
    public void setQueueManager(PlayQueueController queueManager) {
        this.queueManager = queueManager;
    }

    /**
     * 设置Activity
     *
     * @param activity Activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * 设置dismiss监听器
     *
     * @param dismissListener DismissListener
     */
    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void convert(BaseQuickViewHolder holder, int position) {
        // A null entry binds nothing, so a recycled row keeps what it last showed.
        SongBean songBean = this.items.get(position);

        if (null == songBean) {
            return;
        }

        // Refreshes the playing position and status from the controller on every bind, overriding
        // values set through setPlayStatus.
        readPlayState();
        holder.setText(R.id.text_play_queue_title, songBean.getTitle())
                .setText(R.id.text_play_queue_subtitle, songBean.getSubTitle());

        // The divider is hidden only on the last row.
        holder.setVisible(R.id.play_similar_line, items.size() - 1 != position);

        // 歌曲点击
        bindItemClick(holder, position);
        bindCloseButton(holder, position, songBean);
        bindMelodyStatus(holder, position);
        ((LinearLayout) ViewUtils.findView(holder.itemView,
                R.id.layout_play_queue_text))
                .setContentDescription(buildContentDescription(position,
                        songBean));
        setItemEnabledAlpha(holder, true);
    }

    /**
     * Song melodyStatus in adapter.
     *
     * @param holder helper
     * @param position position
     */
    protected void bindMelodyStatus(BaseQuickViewHolder holder, int position) {
        // Only the playing row shows the indicator in the highlight color, animated according to
        // the status. Other rows just have their animation stopped.
        BufferMelody melody = (BufferMelody) holder.findView(R.id.melody_play_queue_status);
        if (melody == null) {
            return;
        }
        if (position == playingPosition) {
            ViewUtils.setVisible(melody, true);
            melody.setMelodyColor(highlightColor);
            melody.startMelody(playStatus);
        } else {
            melody.stopMelody();
        }
    }
}
