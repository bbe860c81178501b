/*
 * Exposes the progress bar and recycler view of the fragment_contacts_list layout and holds two
 * bindable inputs, a ContactsListAdapter and a CustomClickListener. Instances come from inflate,
 * which builds the layout, or from bind, which wraps a view that is already inflated; both pass
 * the layout id to ViewDataBinding. The concrete subclass implements the setters, and the getters
 * return whatever value was stored last.
 */
package com.allafen.mystory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.adapter.ContactsListAdapter;
import com.allafen.mystory.oneday.util.CustomClickListener;
import com.allafen.mystory.oneday.util.custom_view.CesRecyclerView;

public abstract class FragmentContactsListBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar pbContactsList;

  @NonNull
  public final CesRecyclerView rvContactsList;

  /**
   * The subclass's binding pass installs this on rvContactsList, and null leaves the list with no
   * adapter.
   */
  @Bindable
  protected ContactsListAdapter mContactListAdapter;

  /**
   * Only stored so callers can read it back. The subclass's binding pass never applies it to a
   * view.
   */
  @Bindable
  protected CustomClickListener mCustomClickListener;

  protected FragmentContactsListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar pbContactsList, CesRecyclerView rvContactsList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbContactsList = pbContactsList;
    this.rvContactsList = rvContactsList;
  }

  public abstract void setContactListAdapter(@Nullable ContactsListAdapter contactListAdapter);

  @Nullable
  public ContactsListAdapter getContactListAdapter() {
    return mContactListAdapter;
  }

  public abstract void setCustomClickListener(@Nullable CustomClickListener customClickListener);

  @Nullable
  public CustomClickListener getCustomClickListener() {
    return mCustomClickListener;
  }

  /**
   * Passes the default binding component. When attachToRoot is false, root only supplies the
   * layout params.
   */
  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsListBinding>inflateInternal(inflater, R.layout.fragment_contacts_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent container and without attaching the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsListBinding>inflateInternal(inflater, R.layout.fragment_contacts_list, null, false, component);
  }

  /**
   * The cast in the two-argument form assumes the view was inflated from fragment_contacts_list.
   */
  public static FragmentContactsListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactsListBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentContactsListBinding)bind(component, view, R.layout.fragment_contacts_list);
  }
}
