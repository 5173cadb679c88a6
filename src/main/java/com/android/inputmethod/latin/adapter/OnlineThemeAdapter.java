/*
 * Adapts a list of ThemeOnlineEntry items to a RecyclerView. onCreateViewHolder inflates
 * mItemLayout into a ThemeItemViewHolder, and bindViewData fills that holder's views from an
 * entry. A tap on a cell looks the entry up again by position and opens the store page of its
 * package.
 */
package com.android.inputmethod.latin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.inputmethod.latin.widget.SquareImageView;
import com.android.inputmethod.online.domain.ThemeOnlineEntry;
import com.belvotia.appbaselibrary.adpater.FZBaseAbstractAdapter;
import com.belvotia.appbaselibrary.viewholder.FZBaseViewHolder;
import com.talvazo.utils.GooglePlay;
import com.jallalix.inputmethod.R;

import java.util.List;

/**
 * Grid of online themes: preview image, name, author and size. A tap opens the theme package's
 * store page.
 */
public class OnlineThemeAdapter extends FZBaseAbstractAdapter<ThemeOnlineEntry> {

    /**
     * The cell layout. Subclasses choose it through the protected constructor, and it must contain
     * the four views the holder looks up.
     */
    private final int mItemLayout;

    public OnlineThemeAdapter(Context context) {
        this(context, R.layout.griditem_theme_online);
    }

    protected OnlineThemeAdapter(Context context, int itemLayout) {
        super(context);
        mItemLayout = itemLayout;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeItemViewHolder(mLayoutInflater.inflate(mItemLayout, parent, false));
    }

    class ThemeItemViewHolder extends FZBaseViewHolder<ThemeOnlineEntry> implements View.OnClickListener {

        SquareImageView mPreview;
        TextView mName;
        TextView mAuthor;
        TextView mSize;

        ThemeItemViewHolder(View view) {
            super(view);
            mPreview = view.findViewById(R.id.img_theme_online);
            mName = view.findViewById(R.id.name_theme_online);
            mAuthor = view.findViewById(R.id.author_theme_online);
            mSize = view.findViewById(R.id.size_theme_online);
            view.setOnClickListener(this);
        }

        @Override
        public void bindViewData(ThemeOnlineEntry data) {
            mName.setText(data.getThemeName());
            mAuthor.setText(data.getAuthorName());
            mSize.setText(data.getThemeSize());
            List<String> previews = data.getPreviewImgUrlList();
            // The first preview is shown, or the theme icon when there are no previews; the
            // preview list itself must not be null.
            String url = previews.isEmpty() ? data.getThemeIconUrl() : previews.get(0);
            mPreview.displayImage(url, R.drawable.theme_online_placeholder);
        }

        @Override
        public void onClick(View v) {
            // The entry is read at tap time by layout position rather than kept from binding, and
            // nothing opens if no entry comes back.
            ThemeOnlineEntry data = getItemData(getLayoutPosition());
            if (data != null) {
                GooglePlay.gotoGooglePlay(getContext(), data.getThemePkgName());
            }
        }
    }
}
