package com.pelsator.android.bbs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the four views of a category row so that recycled rows skip findViewById.
 */
final class CategoryViewHolder {
    private CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    CategoryViewHolder(CategoryAdapter adapter, byte unused) {
        this(adapter);
    }

    final CategoryAdapter adapter;
    TextView nameView;
    TextView idView;
    ImageView imageView;
    LinearLayout container;
}
