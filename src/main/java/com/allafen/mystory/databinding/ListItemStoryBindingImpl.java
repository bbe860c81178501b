/*
 * Binds a story list item by showing the stored template's display name in tvPrimaryStory.
 * setStoryTemplate stores the template, sets dirty bit 1 and requests a rebind, and
 * executeBindings clears the flags under the lock and rewrites the text. The other views are
 * located and exposed as fields but receive no bound values here.
 */
package com.allafen.mystory.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.allafen.mystory.R;
import com.allafen.mystory.oneday.sales.model.response.StoryCategoryResponseModel.Category.Templates;
import com.allafen.mystory.oneday.util.custom_view.CesTextView;

public class ListItemStoryBindingImpl extends ListItemStoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to binding slots 2 to 5; slots 0 and 1, the root layout and
        // tvPrimaryStory, are filled from view tags instead, which is why those two have their
        // tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_story_item, 2);
        sViewsWithIds.put(com.allafen.business.R.id.iv_story_item, 3);
        sViewsWithIds.put(com.allafen.business.R.id.tv_secondary_story, 4);
        sViewsWithIds.put(R.id.iv_next, 5);
    }

    /**
     * Bit 1 marks a new template and bit 2 a full rebind; -1 keeps every bit set until
     * invalidateAll in the constructor sets the value to 2.
     */
    private long mDirtyFlags = -1L;

    public ListItemStoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListItemStoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow sViewsWithIds: 2 is the card, 3 and 4 the story image and secondary
        // text, and 5 the next arrow.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[0]
                , (CardView) bindings[2]
                , (ImageView) bindings[5]
                , (ImageView) bindings[3]
                , (CesTextView) bindings[1]
                , (CesTextView) bindings[4]
        );

        this.clStoryItem.setTag(null);
        this.tvPrimaryStory.setTag(null);
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 65, the id setStoryTemplate notifies, is accepted; a value that is not a
        // Templates throws ClassCastException.
        if (65 == variableId) {

            setStoryTemplate((Templates) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setStoryTemplate(@Nullable Templates StoryTemplate) {
        this.mStoryTemplate = StoryTemplate;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(65);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        Templates storyTemplate = mStoryTemplate;
        java.lang.String storyTemplateDisplayName = null;
        // Mask 3 covers both bits, so a new template or a full rebind refreshes the text; with a
        // null template the name stays null and the text view is given null.
        long dirtyFlagsChecked = dirtyFlags & 3;


        if (dirtyFlagsChecked != 0) {
            if (storyTemplate != null) {

                storyTemplateDisplayName = storyTemplate.getDisplayName();
            }
        }


        if (dirtyFlagsChecked != 0) {

            TextViewBindingAdapter.setText(this.tvPrimaryStory, storyTemplateDisplayName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
