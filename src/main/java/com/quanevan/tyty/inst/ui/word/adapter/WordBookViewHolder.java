package com.quanevan.tyty.inst.ui.word.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;

/**
 * A word book in the word-book grid: its cover (whose background tells its state), title, word
 * count and the "added" tag. The holder is its view's tag.
 */
public class WordBookViewHolder {
    public View coverView;
    public TextView titleText;
    public TextView countText;
    public ImageView addedTag;

    public View createView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.cell_word_book, parent, false);
        coverView = view.findViewById(R.id.word_book_cover);
        titleText = view.findViewById(R.id.word_book_title_tv);
        countText = view.findViewById(R.id.word_book_count_tv);
        addedTag = view.findViewById(R.id.word_book_added_iv);
        view.setTag(this);
        return view;
    }
}
