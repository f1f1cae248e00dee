/*
 * Adapter for a list dialog's rows of DialogItemBean, each bound through data binding. Song-info
 * beans get view type 3 and their own layout; every other bean gets the generic row. bindItem sets
 * the bound item and a selected flag, and gives the next-song-play row its enabled state and a
 * forced icon. It restores the icon for other rows and makes each row click run the item's action
 * and then dismiss the dialog fragment.
 */
package com.huawei.music.ui.components.dialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.music.common.core.utils.LanguageUtils;
import com.huawei.music.common.core.utils.ResUtils;
import com.huawei.music.common.core.utils.StringUtils;
import com.huawei.music.data.bean.DialogItemBean;
import com.huawei.music.data.bean.SongInfoDialogItemBean;
import com.huawei.music.local.musicbase.BindingVariables;
import com.huawei.music.local.musicbase.R;
import com.huawei.music.local.musicbase.databinding.DialogMoreItemBinding;
import com.huawei.music.ui.adpater.DataBindingViewHolder;

import java.util.List;

import unnamed.ViewUtils;

// The adapter of the dialog.
public class DialogAdapter extends BaseRecycleAdapter {
    private DialogFragment dialogFragment;

    private boolean closeOnClick = false;

    public DialogAdapter(Context context, LifecycleOwner childFragmentManager,
                         DialogFragment dialogFragment, boolean closeOnClick) {
        super(context, childFragmentManager);
        this.dialogFragment = dialogFragment;
        this.closeOnClick = closeOnClick;
    }

    /**
     * Returns null for an empty list; otherwise it indexes directly, so position must lie inside
     * the list.
     */
    private DialogItemBean getItem(int position) {
        List<DialogItemBean> items = getItems();
        if (items == null || items.isEmpty()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Only DialogMoreItemBinding rows change; a disabled row gets its root view disabled and its
     * icon and title dimmed to 30% opacity.
     */
    private void updateItemEnabled(ViewDataBinding binding, boolean enable) {
        if (!(binding instanceof DialogMoreItemBinding)) {
            return;
        }
        binding.getRoot().setEnabled(enable);
        DialogMoreItemBinding dialogMoreItemBinding = (DialogMoreItemBinding) binding;
        dialogMoreItemBinding.iconContainer.setAlpha(enable ? 1f : 0.3f);
        dialogMoreItemBinding.title.setAlpha(enable ? 1f : 0.3f);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBindingViewHolder(parent, viewType);
    }

    public DataBindingViewHolder createBindingViewHolder(ViewGroup parent, int viewType) {
        // view type 3 marks a song info item
        final ViewDataBinding binding = inflateBinding(parent, viewType == 3
                ? R.layout.dialog_more_song_info_item : R.layout.dialog_more_item);
        return new DataBindingViewHolder<>(binding);
    }

    /**
     * Song-info beans map to 3, matching createBindingViewHolder; other beans get the base type 0.
     */
    @Override
    public int getItemViewType(int position) {
        DialogItemBean dialogItemBean = getItem(position);
        if (dialogItemBean instanceof SongInfoDialogItemBean) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    public void bindItem(DataBindingViewHolder holder, int position) {
        ViewDataBinding binding = holder.getBinding();
        final DialogItemBean item = getItem(position);

        if (item instanceof SongInfoDialogItemBean) {
            binding.setVariable(BindingVariables.dataItem, (SongInfoDialogItemBean) item);
        } else {
            binding.setVariable(BindingVariables.dataItem, item);
        }

        // Only the last row is marked selected: with four items, position 3 gets true and
        // positions 0 to 2 get false.
        final boolean selected = (position == getItemCount() -1);
        binding.setVariable(BindingVariables.selected, selected);
        if (null != item) {
            View vIcon = binding.getRoot().findViewById(R.id.iv_icon);
            // Records the icon's layout visibility the first time this view is bound, so a
            // recycled row that was forced visible can be reset later.
            if (vIcon != null && vIcon.getTag(R.id.iv_icon) == null) {
                vIcon.setTag(R.id.iv_icon, vIcon.getVisibility());
            }
            // The next-song row is recognised by its title matching the localized next_song_play
            // text.
            if (StringUtils.equalsNonEmpty(item.getTitle(),
                    ResUtils.getStringSafe(R.string.next_song_play))) {
                updateItemEnabled(binding, item.getEnable());
                //icon
                ViewUtils.setViewVisibility(vIcon, View.VISIBLE);
                // In an RTL language the icon becomes the mirrored one when isRtl also holds, and
                // otherwise the item keeps its icon; either way the bean itself is modified.
                if (LanguageUtils.isRtlLanguage()) {
                    item.setIconID(LanguageUtils.isRtl()
                            ? R.drawable.ic_system_cloud_setnext_mirror : item.getIconID());
                }
            } else {
                updateItemEnabled(binding, true);
                if (vIcon != null) {
                    // Restores the recorded visibility, undoing a VISIBLE forced when this view
                    // last showed the next-song row.
                    vIcon.setVisibility((Integer) vIcon.getTag(R.id.iv_icon));
                }
            }
        }

        binding.getRoot();
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null item skips its action, but every click still closes the dialog.
                if (null != item) {
                    item.onClick();
                }
                dialogFragment.dismiss();
            }
        });
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself.
     */
    public ViewDataBinding inflateBinding(ViewGroup parent, int layoutId) {
        return DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DataBindingViewHolder) holder, position);
    }
}
