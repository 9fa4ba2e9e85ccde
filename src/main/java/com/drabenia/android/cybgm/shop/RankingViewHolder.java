/*
 * Caches the child views of one ranking row so getView looks them up once per inflated view and
 * reuses them through the view's tag.
 */
package com.drabenia.android.cybgm.shop;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RankingViewHolder {
    RelativeLayout layoutItem = null;

    TextView title = null;
    TextView artist = null;
    TextView rank = null;

    ImageButton buyButton = null;

    LinearLayout fluctuationLayout = null;

    ImageView arrowImage = null;
    TextView fluctuationText = null;
    ProgressBar progressBar = null;
}
