/*
 * Caches one category row's child views; CategoryAdapter stores it as the row's tag so reuse skips
 * findViewById.
 */
package com.pelsator.android.bbs;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CategoryViewHolder {
    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    final CategoryAdapter adapter;
    TextView nameView;
    TextView idView;
    ImageView imageView;
    LinearLayout container;
}
