/*
 * Shows a word book's gates as a horizontal row and the words of the selected gate below it. One
 * service call, keyed by the book id given to start, loads every gate with its words. The loaded
 * WordItem list is kept in gates: each gate's name feeds the top adapter, and showGate rebuilds
 * the word list from the chosen gate's strings. Both lists mark their selected cell through their
 * cell adapters' selected position, and a change is drawn only because notifyDataSetChanged is
 * called after it.
 */
package com.quanevan.tyty.inst.ui.word.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.Word;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.WordListResponse;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.word.adapter.SwitchGateRvItem;
import com.quanevan.tyty.inst.ui.word.adapter.SwitchGateViewHolder;
import com.quanevan.tyty.inst.ui.word.adapter.WordListRvItem;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Learning a word book: its gates in a row, and the words of the chosen gate; a tap on a gate
 * shows its words, a tap on a word marks it as the one being learnt.
 */
public class RememberWordsActivity extends BaseActivity {
    /**
     * The cell adapters hold each list's selected position; being final, the click listeners and
     * showGate change the same objects the adapters draw with.
     */
    private final SwitchGateRvItem gateCells = new SwitchGateRvItem();
    private final WordListRvItem wordCells = new WordListRvItem();
    private RecyclerAdapterBase<String, SwitchGateViewHolder> gateAdapter;
    private RecyclerAdapterBase<Word, WordListRvItem.WordListViewHolder> wordAdapter;
    private List<WordItem> gates = new ArrayList<>();

    /**
     * The book id travels as the word_book_id extra, which onCreate reads back with -1 as the
     * default.
     */
    public static void start(BaseActivity activity, int wordBookId) {
        Intent intent = new Intent(activity, RememberWordsActivity.class);
        intent.putExtra("word_book_id", wordBookId);
        activity.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remember_words);
        ((TextView) findViewById(R.id.title_tv)).setText(g.c(R.string.title_remember_words));
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        RecyclerView gateList = findViewById(R.id.gate_list);
        gateList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        gateAdapter = new RecyclerAdapterBase<>();
        // The cell adapters pass through the raw CellAdapter type, which is why onCreate
        // suppresses unchecked warnings.
        gateAdapter.setCellAdapter((com.quanevan.tyty.common.ui.base.CellAdapter) gateCells);
        // Gate positions line up with gates because the names list is built from gates in the same
        // order.
        gateAdapter.setOnItemClickListener((holder, position, item) -> showGate(position));
        gateList.setAdapter(gateAdapter);

        RecyclerView wordList = findViewById(R.id.word_list);
        wordList.setLayoutManager(new LinearLayoutManager(this));
        wordAdapter = new RecyclerAdapterBase<>();
        wordAdapter.setCellAdapter((com.quanevan.tyty.common.ui.base.CellAdapter) wordCells);
        // Selecting a word only moves the highlight; the whole list is redrawn because the changed
        // cells are not tracked.
        wordAdapter.setOnItemClickListener((holder, position, item) -> {
            wordCells.setSelectedPosition(position);
            wordAdapter.notifyDataSetChanged();
        });
        wordList.setAdapter(wordAdapter);

        // With no extra the id is -1 and is still sent to the service; whatever comes back goes
        // through onWordsLoaded.
        int wordBookId = getIntent().getIntExtra("word_book_id", -1);
        showLoading();
        ServiceLocator.mediaPlayerService.getWordList(wordBookId, this::onWordsLoaded);
    }

    /**
     * The spinner is hidden first, so it goes away on failure too. When ResponseChecker.check
     * returns false or the list is null, nothing else changes and the previous gates stay. The &&
     * makes sure response.wordList is read only after the check passes.
     */
    private void onWordsLoaded(WordListResponse response, Exception e) {
        hideLoading();
        if (ResponseChecker.check(this, response, e, g.c(R.string.tst_q_qiu)) && response.wordList != null) {
            gates = response.wordList;
            List<String> names = new ArrayList<>();
            for (WordItem gate : gates) {
                names.add(gate.gateName);
            }
            // Names go to the row first, then gate 0 is selected; for an empty list, showGate(0)
            // hits its range guard and clears the words.
            gateAdapter.setItems(names);
            showGate(0);
        }
    }

    private void showGate(int position) {
        // Out-of-range positions, including 0 on an empty book, leave an empty word list instead
        // of throwing.
        if (position < 0 || position >= gates.size()) {
            wordAdapter.setItems(new ArrayList<>());
            return;
        }
        gateCells.setSelectedPosition(position);
        gateAdapter.notifyDataSetChanged();
        List<Word> words = new ArrayList<>();
        // A gate whose words list is null shows an empty word list.
        if (gates.get(position).words != null) {
            for (String text : gates.get(position).words) {
                Word word = new Word();
                word.word = text;
                words.add(word);
            }
        }
        // Each newly shown gate starts with its first word highlighted: moving from word 5 of gate
        // 1 to gate 2 highlights word 0 of gate 2.
        wordCells.setSelectedPosition(0);
        wordAdapter.setItems(words);
    }
}
