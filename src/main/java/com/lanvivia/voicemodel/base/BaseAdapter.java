/*
 * RecyclerView adapter built on BaseQuickAdapter that supports several row types through
 * AdapterItemProvider objects registered per item class. A provider's layout id serves as the view
 * type. mDelegate maps an item's class to its provider for getItemViewType, and itemArray maps the
 * layout id back to the provider for creating and binding holders. Detaching from a RecyclerView
 * moves the class map aside, and re-attaching restores it. The class also offers page-aware list
 * loading and a shared list footer that can be shown or removed.
 */
package com.lanvivia.voicemodel.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

   /**
    * Set only in onAttachedToRecyclerView; the footer and inflater code reads it, so the adapter
    * must be attached before setFooterStatus(false) runs.
    */
   protected Context mContext;
   /**
    * Keyed by layout id, which is also the view type; it is not cleared on detach.
    */
   protected SparseArray<AdapterItemProvider<T>> itemArray = new SparseArray<>();
   /**
    * The lookup uses the item's exact runtime class, so a subclass of a registered class falls
    * back to the default type.
    */
   protected Map<Class<?>, AdapterItemProvider<T>> mDelegate = new HashMap<>();
   /**
    * Keeps the registrations while the adapter is detached, so that re-attaching can restore them.
    */
   private final Map<Class<?>, AdapterItemProvider<T>> mDetachedDelegate = new HashMap<>();

   public BaseAdapter(int laoutId, List<T> data) {
      super(laoutId, data);
   }

   public BaseAdapter(int layoutResId) {
      super(layoutResId, new ArrayList<T>());
   }

   public BaseAdapter(List<T> data) {
      super(data);
   }

   public BaseAdapter() {
      super(null);
   }



   public void setNewData(List<T> data, BaseView iView) {
      super.setNewData(data);
      // The empty state is reported only after the new data is set, and only when a view was
      // given.
      if (ListUtil.isEmpty(data) && iView != null) {
         iView.stateEmpty();
      }
   }

   @Override
   public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
      super.onAttachedToRecyclerView(recyclerView);
      mContext = recyclerView.getContext();
      if (mDelegate != null) {
         // Merges the parked registrations back into mDelegate, and current entries win on equal
         // keys. Example: A is registered, detach parks it, B is registered while detached; on
         // re-attach mDelegate holds both A and B.
         mDetachedDelegate.putAll(mDelegate);
         mDelegate.putAll(mDetachedDelegate);
         mDetachedDelegate.clear();
      }
   }


   @Override
   protected void convert(BaseViewHolder helper, T item) {

   }


   /**
    * Implement this method and use the helper to adapt the view to the given item.
    *
    * @param helper A fully initialized helper.
    * @param t      The item that needs to be displayed.
    */
   protected void convert(BaseViewHolder helper, T t, int position) {

   }

   @Override
   public void onBindViewHolder(BaseViewHolder holder, int position) {
      super.onBindViewHolder(holder, position);
      // The three-argument convert gets the adapter position, headers included, while the item
      // index subtracts the header count. For header or footer rows that index falls outside the
      // data.
      convert(holder, getItem(position - getHeaderLayoutCount()), position);
      // The provider is found by the holder's view type, which is the layout id returned by
      // getItemViewType.
      if (null != itemArray.get(holder.getItemViewType())) {
         itemArray.get(holder.getItemViewType()).convert(mContext, holder, getItem(position - getHeaderLayoutCount()), position);
      }
   }


   public void addOrRefreshList(List<T> list, BaseView iView) {
      // Page 1 replaces the data and may report the empty state; any other page, including the
      // default 0, appends. iView must be non-null.
      if (iView.getPage() == 1) {
         setNewData(list, iView);
      } else {
         addData(list);
      }
   }

   public void remove() {
      // Removes the last item; on an empty list it passes -1.
      remove(mData.size() - 1);
   }

   public BaseAdapter<T> regis(Class<?> key, AdapterItemProvider<T> value) {
      mDelegate.put(key, value);
      // If two providers share a layout id, SparseArray.append keeps the later one. Returning this
      // allows chained regis calls.
      itemArray.append(value.getLayoutId(), value);
      return this;
   }

   @Override
   protected View getItemView(int layoutResId, ViewGroup parent) {
      return super.getItemView(layoutResId, parent);
   }

   @Override
   protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
      // The inflater is created lazily from the RecyclerView context.
      if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(mContext);
      if (itemArray.size() > 0) {
         AdapterItemProvider<T> itemProvider = itemArray.get(viewType);
         if (itemProvider != null) {
            return new BaseViewHolder(mLayoutInflater.inflate(itemProvider.getLayoutId(), parent, false));
         }
      }
      // Rows with no registered provider use the adapter's default layout.
      if (mDelegate.isEmpty() || itemArray.get(viewType) == null) {
         return super.onCreateDefViewHolder(parent, viewType);
      }
      return new BaseViewHolder(mLayoutInflater.inflate(itemArray.get(viewType).getLayoutId(), parent, false));
   }

   @Override
   public int getItemViewType(int position) {
      // With no registrations, or while detached, every row uses the default type.
      if (mDelegate == null || mDelegate.isEmpty()) return super.getItemViewType(position);
      int dataPosition = position - getHeaderLayoutCount();
      // Header, footer and out-of-range positions keep the default type.
      if (dataPosition < 0 || dataPosition >= mData.size()) return super.getItemViewType(position);
      Class<?> clz = mData.get(dataPosition).getClass();
      AdapterItemProvider<T> provider = mDelegate.get(clz);
      if (provider == null) return super.getItemViewType(position);
      // The layout id becomes the view type. For a provider with layout L, onCreateDefViewHolder
      // later looks up L in itemArray and inflates it.
      return provider.getLayoutId();
   }

   @Override
   public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
      super.onDetachedFromRecyclerView(recyclerView);
      if (mDelegate != null) {
         // Parks the registrations and empties mDelegate, so every row uses the default type until
         // the adapter is re-attached.
         mDetachedDelegate.putAll(mDelegate);
         mDelegate.clear();
      }
   }

   private TextView mFootView;
   private View initFooter() {
      // The footer view is built once and reused.
      if (mFootView == null) {
         mFootView = new TextView(mContext);
         mFootView.setTextSize(12f);
         mFootView.setTextColor(mContext.getResources().getColor(R.color.cl_c4c4c4));
         mFootView.setText(Utils.getString(R.string.voice_text_list_footer));
         mFootView.setGravity(Gravity.CENTER);
         mFootView.setPadding(0, ScreenUtil.dp2px(8), 0, ScreenUtil.dp2px(20));
      }
      ViewParent parent = mFootView.getParent();
      // Detaches the footer from any previous parent so it can be added again without an
      // illegal-state error.
      if (parent instanceof ViewGroup) {
         ((ViewGroup) parent).removeView(mFootView);
      }
      return mFootView;
   }

   private void addVoiceCommonFooter() {
      // Adds the footer only when there are no footers at all, so any other footer already present
      // blocks it.
      if (getFooterLayoutCount() == 0) {
         addFooterView(initFooter());
      }
   }

   private void removeFooter() {
      if (getFooterLayoutCount() != 0) {
         // Removes every footer, not only the shared one.
         removeAllFooterView();
      }
   }

   public void setFooterStatus(boolean isFinish) {
      // true removes the footers; false adds the shared footer.
      if (isFinish) {
         removeFooter();
      } else {
         addVoiceCommonFooter();
      }
   }
}
