/*
 * Shows a book-list screen that is started with either a set of categories or a set of papers,
 * passed as intent extras. With categories, a horizontal title strip lists them. Tapping a title
 * records the selected index, redraws the strip and tells the book adapter to show that category.
 * The arrow buttons scroll the strip by a fixed scaled width. With papers, a plain title replaces
 * the strip and the book adapter receives the papers directly; if neither extra is usable, nothing
 * is attached to the content container.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.AmuseLearnCategoriesResponse;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class AmuseLearnActivity extends ViewBaseActivity {

    /**
     * Filled once in setupViews from the categories extra. CategoryAdapter reads it for item
     * count, titles and the category passed to bookAdapter.
     */
    private final List<LSCategory> categories = new ArrayList<>();
    /**
     * Index of the highlighted category. It starts at 0, matching the first category the book
     * adapter is built with.
     */
    private int selectedIndex;
    /**
     * Stays null when the intent carries neither usable categories nor papers, in which case
     * setupViews returns before attaching anything.
     */
    private AmuseLearnBookAdapter bookAdapter;

    /**
     * Both start overloads store one response as an intent extra, and setupViews reads each type
     * back by its class.
     */
    public static void start(BaseActivity activity, AmuseLearnCategoriesResponse categories) {
        Intent intent = new Intent(activity, AmuseLearnActivity.class);
        IntentExtras.put(intent, categories);
        activity.startActivity(intent);
    }

    public static void start(BaseActivity activity, PapersResponse papers) {
        Intent intent = new Intent(activity, AmuseLearnActivity.class);
        IntentExtras.put(intent, papers);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setHeaderLayout(R.layout.header_dounixue);
        setBackgroundSkin(findViewById(R.id.base_view_parentview), R.drawable.ls_amuse_learn_bg);
        findViewById(R.id.back_btn).setOnClickListener(this::onBackClicked);

        TextView titleTv = (TextView) findHeaderView(R.id.tv_title);
        RecyclerView rvTitle = (RecyclerView) findHeaderView(R.id.rv_title);
        View titleLayout = findHeaderView(R.id.title_layout);
        ColorFiltImageView btnPreview = (ColorFiltImageView) findHeaderView(R.id.btn_previous);
        ColorFiltImageView btnNext = (ColorFiltImageView) findHeaderView(R.id.btn_next);

        Intent intent = getIntent();
        // Both extras are read, but categories win when present and non-empty, so a papers extra
        // is then ignored.
        AmuseLearnCategoriesResponse categoriesResponse = IntentExtras.get(intent, AmuseLearnCategoriesResponse.class);
        PapersResponse papersResponse = IntentExtras.get(intent, PapersResponse.class);
        if (categoriesResponse != null && categoriesResponse.categories!=null && !categoriesResponse.categories.isEmpty()) {
            categories.addAll(categoriesResponse.categories);
            // title layout
            titleLayout.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            CategoryAdapter titleAdapter = new CategoryAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rvTitle.setAdapter(titleAdapter);
            rvTitle.setLayoutManager(layoutManager);
            // The arrows show only for more than three categories. With three or fewer they are
            // INVISIBLE and still keep their space in the layout.
            btnPreview.setVisibility(categories.size() > 3 ? View.VISIBLE : View.INVISIBLE);
            btnNext.setVisibility(categories.size() > 3 ? View.VISIBLE : View.INVISIBLE);
            btnPreview.setOnClickListener(v -> scrollPrevious(rvTitle, v));
            btnNext.setOnClickListener(v -> scrollNext(rvTitle, v));
            // With fewer than three categories, the strip gets a fixed scaled height of 100 and is
            // centred horizontally.
            if (categories.size() < 3) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppInitializer.appRuntime.densityUtil.scaleHeight(100));
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lp.leftMargin = AppInitializer.appRuntime.densityUtil.scaleHeight(72);
                lp.leftMargin = AppInitializer.appRuntime.densityUtil.scaleHeight(60);
                lp.leftMargin = AppInitializer.appRuntime.densityUtil.scaleHeight(10);
                titleLayout.setLayoutParams(lp);
            }
            // The book list starts on category 0, the same item that selectedIndex's default
            // highlights.
            bookAdapter = new AmuseLearnBookAdapter(getBaseActivity(), categories.get(0));
        } else if (papersResponse != null && papersResponse.papers != null) {
            titleLayout.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(g.c(R.string.title_amuse_learn));
            bookAdapter = new AmuseLearnBookAdapter(getBaseActivity(), papersResponse.papers);
        }
        // neither categories nor papers were passed
        if (bookAdapter == null) {
            return;
        }
        bookAdapter.attachTo(getContentContainer());
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    private void scrollPrevious(RecyclerView rvTitle, View view) {
        scrollCategories(rvTitle, false);
    }

    private void scrollNext(RecyclerView rvTitle, View view) {
        scrollCategories(rvTitle, true);
    }

    private void scrollCategories(RecyclerView rvTitle, boolean next) {
        // One step is 540 scaled width units: negative for previous, positive for next. For
        // example, if scaleWidth(540) returns 540, previous scrolls by -540 and next by +540
        // pixels.
        int offset = -AppInitializer.appRuntime.densityUtil.scaleWidth(540);
        if(next) offset = -offset;
        rvTitle.smoothScrollBy(offset, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * The raw adapter type makes the overrides use RecyclerView.ViewHolder, and bindTitle casts it
     * back. Every holder created here is a TitleViewHolder, so the cast matches.
     */
    class CategoryAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createTitleHolder(viewGroup, i);
        }

        public TitleViewHolder createTitleHolder(ViewGroup viewGroup, int i) {
            // Inflating with a null parent means the item root's XML layout params are not
            // resolved against the RecyclerView.
            return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dnx_title, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindTitle((TitleViewHolder) viewHolder, i);
        }

        public void bindTitle(TitleViewHolder holder, int index) {
            holder.titleView.setText(categories.get(index).title);
            // Only the item at selectedIndex gets the selected background. Others are set to null,
            // which clears a highlight left on a recycled holder.
            holder.titleView.setBackground(index == selectedIndex ? g.b(R.drawable.shape_switch_selected) : null);
            // The listener captures the index at bind time, which stays correct because each
            // selection rebinds all items.
            holder.titleView.setOnClickListener((view) -> selectCategory(index, view));
        }

        /**
         * notifyDataSetChanged rebinds every title so the old highlight clears and the new one
         * draws. The book list then switches to the chosen category.
         */
        private void selectCategory(int index, View view) {
            selectedIndex = index;
            notifyDataSetChanged();
            bookAdapter.showCategory(categories.get(index));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
