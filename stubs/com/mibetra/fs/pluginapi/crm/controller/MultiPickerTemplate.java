// Stand-in for the host app's multi-object picker: the selection that the picker screens of one pick
// share (kept across screens under its MOPCounter), with black/white lists, a backup to restore, and
// observers told of every change.
package com.mibetra.fs.pluginapi.crm.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class MultiPickerTemplate<T, C> {
    public MOPCounter mCounter;
    protected final List<T> mBlackList = new ArrayList<>();
    protected final List<T> mWhiteList = new ArrayList<>();
    private final LinkedHashMap<String, T> mPicked = new LinkedHashMap<>();
    private final LinkedHashMap<String, T> mBackup = new LinkedHashMap<>();
    private final DataSetObservable mObservable = new DataSetObservable();

    public MultiPickerTemplate() {
        mCounter = MOPController.register(this);
    }

    public abstract void initPicker(C config);

    public abstract void reversePick(T item);

    /** The key of an item: its uniqueId(), getID() or getId(); pickers of other items override this. */
    protected String idOf(T item) {
        for (String name : new String[]{"uniqueId", "getID", "getId"}) {
            try {
                Method m = item.getClass().getMethod(name);
                Object id = m.invoke(item);
                return id == null ? null : String.valueOf(id);
            } catch (NoSuchMethodException ignored) {
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no id on " + item.getClass().getName());
    }

    /** Picks the item if it is not picked, else drops it; a single-choice pick first drops the others. */
    public void reversePick(T item, boolean singleChoice) {
        if (item == null) return;
        String id = idOf(item);
        if (mPicked.containsKey(id)) {
            mPicked.remove(id);
        } else {
            if (singleChoice) mPicked.clear();
            mPicked.put(id, item);
        }
        notifyChanged();
    }

    public void pickBatch(ArrayList<T> items, boolean pick) {
        if (items == null) return;
        for (T item : items) {
            if (item == null) continue;
            if (pick) mPicked.put(idOf(item), item);
            else mPicked.remove(idOf(item));
        }
        notifyChanged();
    }

    public boolean isPicked(T item) {
        return item != null && mPicked.containsKey(idOf(item));
    }

    public T getSelectedById(String id) {
        return mPicked.get(id);
    }

    public ArrayList<T> getSelectedList() {
        return new ArrayList<>(mPicked.values());
    }

    public ArrayList<String> getSelectedIdList() {
        return new ArrayList<>(mPicked.keySet());
    }

    public int getSelectedCount() {
        return mPicked.size();
    }

    /** The items that may be offered: none of the black list, and only those of the white list when it has any. */
    public List<T> getLegalDatas(List<T> items) {
        List<T> out = new ArrayList<>();
        if (items == null) return out;
        List<String> black = ids(mBlackList);
        List<String> white = ids(mWhiteList);
        for (T item : items) {
            String id = idOf(item);
            if (black.contains(id)) continue;
            if (!white.isEmpty() && !white.contains(id)) continue;
            out.add(item);
        }
        return out;
    }

    private List<String> ids(List<T> items) {
        List<String> out = new ArrayList<>();
        for (T item : items) out.add(idOf(item));
        return out;
    }

    /** Remembers the selection as it is now (the state a cancelled screen returns to). */
    public void backup() {
        mBackup.clear();
        mBackup.putAll(mPicked);
    }

    /** Returns to the selection remembered by backup(). */
    public void restore() {
        mPicked.clear();
        mPicked.putAll(mBackup);
        notifyChanged();
    }

    /** Readies the picker for reuse: the selection and its lists are dropped; the counter still finds it and its observers stay. */
    public void releaseRes() {
        mPicked.clear();
        mBackup.clear();
        mBlackList.clear();
        mWhiteList.clear();
    }

    public void registerPickObserver(DataSetObserver observer) {
        mObservable.registerObserver(observer);
    }

    public void unregisterPickObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }

    protected void notifyChanged() {
        mObservable.notifyChanged();
    }
}
