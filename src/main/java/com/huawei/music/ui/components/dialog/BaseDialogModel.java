/*
 * Holds the data a dialog is built from: up to three title strings, a list of DialogItemBean
 * entries or SafeLiveDataHolder entries paired with a confirm callback, an item type, an ItemBean
 * and cancel and show flags. It implements DialogInfo by returning these stored fields as they
 * are, with no computation or checks. It is Serializable through default field serialization, and
 * its values are filled through the constructors or the setters.
 */
package com.huawei.music.ui.components.dialog;

import com.android.mediacenter.data.bean.ItemBean;
import com.huawei.music.data.bean.DialogItemBean;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

import unnamed.SafeLiveDataHolder;

/**
 * Model info of dialog.
 */
public class BaseDialogModel implements DialogInfo, Serializable {
    private static final long serialVersionUID = 378747265061399072L;

    private String thirdTitle;

    private String title;

    private String subTitle;

    private List<DialogItemBean> list;

    /**
     * Starts at 0, and setDialogItemType stores any int without a range check.
     */
    private int dialogItemType = 0;

    /**
     * Defaults to true, so a model asks to be shown unless setNeedShowDialog(false) is called;
     * isNeedShowDialog and needShowDialog both read this one field.
     */
    private boolean needShowDialog = true;

    /**
     * Defaults to false and changes only through setCancelable.
     */
    private boolean cancelable;

    private ItemBean itemBean;

    /**
     * The two-argument constructor sets this together with itemDataList.
     */
    private GenericMarker<List<Integer>> onConfirmDialogListener;

    private List<SafeLiveDataHolder> itemDataList;

    public BaseDialogModel() {
    }

    /**
     * Only list is set; the titles stay null and needShowDialog stays true.
     */
    public BaseDialogModel(List<DialogItemBean> list) {
        this.list = list;
    }

    public BaseDialogModel(List<SafeLiveDataHolder> itemDataList,
        GenericMarker<List<Integer>> onConfirmDialogListener) {
        this.itemDataList = itemDataList;
        this.onConfirmDialogListener = onConfirmDialogListener;
    }

    /**
     * Uses default deserialization, so the stream values replace the field initializers, which do
     * not run for a Serializable class being read back.
     */
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        aInputStream.defaultReadObject();
    }

    /**
     * Default serialization writes every non-static, non-transient field, so each referenced list
     * element, the ItemBean and the listener must be serializable when written, or
     * NotSerializableException is thrown.
     */
    private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
        aOutputStream.defaultWriteObject();
    }

    @Override
    public boolean cancelable() {
        return cancelable;
    }

    @Override
    public List<DialogItemBean> getData() {
        return list;
    }

    public int getDialogItemType() {
        return dialogItemType;
    }

    @Override
    public ItemBean getItemBean() {
        return itemBean;
    }

    public List<SafeLiveDataHolder> getItemDataList() {
        return itemDataList;
    }

    public GenericMarker<List<Integer>> getOnConfirmDialogListener() {
        return onConfirmDialogListener;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getThirdTitle() {
        return thirdTitle;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isNeedShowDialog() {
        return needShowDialog;
    }

    @Override
    public boolean needShowDialog() {
        return needShowDialog;
    }

    /**
     * Unboxes the Boolean, so passing null throws NullPointerException.
     */
    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable.booleanValue();
    }

    public void setDialogItemType(int dialogItemType) {
        this.dialogItemType = dialogItemType;
    }

    public void setItemBean(ItemBean itemBean) {
        this.itemBean = itemBean;
    }

    public void setItemDataList(List<SafeLiveDataHolder> itemDataList) {
        this.itemDataList = itemDataList;
    }

    public void setList(List<DialogItemBean> list) {
        this.list = list;
    }

    public void setNeedShowDialog(boolean needShowDialog) {
        this.needShowDialog = needShowDialog;
    }

    public void setOnConfirmDialogListener(GenericMarker<List<Integer>> onConfirmDialogListener) {
        this.onConfirmDialogListener = onConfirmDialogListener;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setThirdTitle(String thirdTitle) {
        this.thirdTitle = thirdTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Prints list and the three titles only; the flags, item type, ItemBean, listener and
        // itemDataList are left out.
        return "BaseDialogModel{" + "list=" + list + ", title='" + title + '\'' + ", subTitle='" + subTitle + '\''
            + ", thirdTitle='" + thirdTitle + '\'' + '}';
    }
}
