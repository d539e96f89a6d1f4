/*
 * Binds word cells for a cell-based list. createViewHolder builds a WordListViewHolder over
 * R.layout.cell_changeword, and bindWord shows each Word's text. The row at selectedPosition is
 * marked with the colorTextWhite text color and the bg_color_orange_10 background.
 */
package com.quanevan.tyty.inst.ui.word.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.media.model.Word;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.ViewHolderBase;
import com.quanevan.tyty.inst.R;

import solid.ren.skinlibrary.b.g;

public class WordListRvItem implements CellAdapter {
    /**
     * Defaults to the first row. setSelectedPosition only stores the index, so rows must be
     * rebound before the highlight moves.
     */
    private int selectedPosition = 0;


    public class WordListViewHolder extends ViewHolderBase {
        public TextView wordText;

        public WordListViewHolder(ViewGroup parent, int layoutId) {
            super(R.layout.cell_changeword, parent, layoutId);
            wordText = (TextView) findChild(R.id.word_child_tv);
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Object data) {
        // data must be a Word and the holder one made by newViewHolder, or the casts throw
        // ClassCastException.
        bindWord((WordListViewHolder) viewHolder, position, (Word) data);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int layoutId) {
        return newViewHolder(parent, layoutId);
    }

    public WordListViewHolder newViewHolder(ViewGroup parent, int layoutId) {
        return new WordListViewHolder(parent, layoutId);
    }

    public void bindWord(WordListViewHolder viewHoldder, int position, Word data) {

        boolean selected = position == selectedPosition;
        viewHoldder.wordText.setText(data.word);
        viewHoldder.wordText.setTextColor(g.a(selected ? R.color.colorTextWhite : R.color.ls_color_black));
        // Rows that are not selected get a null background, so a reused holder drops a highlight
        // left over from an earlier row.
        viewHoldder.wordText.setBackground(selected ? g.b(R.drawable.bg_color_orange_10) : null);
    }

}
