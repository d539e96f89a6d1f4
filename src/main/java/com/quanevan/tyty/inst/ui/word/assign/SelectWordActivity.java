/*
 * Screen that loads a word book's gates and lets the user pick up to 20 words across them, either
 * whole gates through the checkbox or single words through tags. The picks live in selectedMap,
 * keyed by gateId. SelectWordAdapter reads that map, and the anonymous SelectWordListener edits it
 * before refreshing the affected row. The caller passes a listener creator in the intent, and the
 * SelectionListener it creates receives the map on confirm and fills the result intent. Launch
 * through start, since onCreate reads the extras under the same keys.
 */
package com.quanevan.tyty.inst.ui.word.assign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.media.model.WordItem;
import com.quanevan.service.media.model.WordListResponse;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.widget.DefDividerItemDecoration;
import com.quanevan.tyty.inst.ui.select.media.SelectWordCreateHomework;
import com.quanevan.tyty.inst.ui.select.media.iListener.SelectionListener;
import com.quanevan.tyty.inst.ui.word.adapter.SelectWordAdapter;
import com.zhy.autolayout.c.b_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class SelectWordActivity extends BaseActivity {

    /**
     * Launches for a result; the extra keys here must match those read in onCreate, where
     * listenerCreator is read back with getSerializableExtra.
     */
    public static void start(BaseActivity activity, int bookId, String bookName, iActivityListenerCreator listenerCreator, ActivityResultHost.ActivityResultCallback callback) {
        Intent intent = new Intent(activity, SelectWordActivity.class);
        intent.putExtra("word_book_id", bookId);
        intent.putExtra("word_book_name", bookName);
        intent.putExtra("kActivityLisstenerCreator", listenerCreator);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        activity.startForResult(intent, callback);
    }

    private int wordBookId;
    private String wordBookName;
    private TextView titleView;
    private ColorFiltImageView confirmButton;
    private RecyclerView recyclerView;

    private SelectWordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_word);

        // A missing book id becomes -1, which makes loadWords return without loading, so the list
        // stays empty.
        wordBookId = getIntent().getIntExtra("word_book_id", -1);
        wordBookName = getIntent().getStringExtra("word_book_name");

        iActivityListenerCreator listenerCreator = (iActivityListenerCreator) getIntent().getSerializableExtra("kActivityLisstenerCreator");
        if (listenerCreator != null) {
            Object listener = listenerCreator.create(activityContext);
            if (listener instanceof SelectionListener) {
                this.listener = (SelectionListener) listener;
            }
            // A SelectWordCreateHomework creator hands over its own selection map, so picks made
            // here edit that same map and earlier picks show as already selected.
            if (listener instanceof SelectWordCreateHomework) {
                SelectWordCreateHomework creator = (SelectWordCreateHomework) listener;
                selectedMap = creator.getSelectedData().mSelectedMap;
                this.listener = creator;
            }
        }

        initViews();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void initViews() {
        findView(R.id.select_word_back).setOnClickListener(this::onBackClick);
        titleView = (TextView) findView(R.id.select_word_title);
        titleView.setText(String.format(g.c(R.string.title_select_word), wordBookName));
        confirmButton = (ColorFiltImageView) findView(R.id.confirm_btn);
        confirmButton.setOnClickListener(this::onConfirmClick);
        // countWords counts a null map as 0, so this can run before selectedMap is created below.
        confirmButton.setClickable(countWords(selectedMap) > 0);
        recyclerView = (RecyclerView) findView(R.id.recyclerview);

        // The map must exist before the adapter is built because the adapter keeps this reference
        // and it is never replaced.
        if (selectedMap == null) {
            selectedMap = new HashMap<>();
        }

        adapter = new SelectWordAdapter(selectedMap, new SelectWordAdapter.SelectWordListener() {
            @Override
            public void onGateToggled(boolean toggled, int position) {
                WordItem item = (WordItem) adapter.getItem(position);
                if (toggled) {
                    // 检查全局是否达到上限
                    if (checkLimitReached()) {
                        item.isChecked = false;
                        // The checkbox flipped itself on click, so a refused selection flips it
                        // back through the visible holder.
                        toggleCheckBox(position);
                        return;
                    }
                    // 检查选中本关后是否会超过上限，本关已有的选中会替换掉
                    if (canAddWords(selectedMap, position)) {
                        selectedMap.remove(item.gateId);
                        WordItem copyItem = (WordItem) item.clone();
                        // The stored copy gets its own word list, so removing single words later
                        // edits the selection without touching the gate's full list shown by the
                        // adapter.
                        copyItem.words = new ArrayList<>(item.words);
                        selectedMap.put(item.gateId, copyItem);
                    } else {
                        item.isChecked = false;
                        toggleCheckBox(position);
                        ToastUtils.showToastShort(SelectWordActivity.this, g.c(R.string.message_tst_select_word_max));
                        return;
                    }
                } else {
                    selectedMap.remove(item.gateId);
                }
                // Rebinding the row rebuilds its tag adapter over the new map entry, so every tag
                // of the gate shows as selected.
                adapter.notifyItemChanged(position);
                confirmButton.setClickable(countWords(selectedMap) > 0);
            }

            @Override
            public void onGateExpanded(boolean expanded, int position) {
            }

            @Override
            public void onWordToggled(String word, int position) {
                WordItem curItem = (WordItem) adapter.getItem(position);
                boolean contains = selectedMap.containsKey(curItem.gateId);
                // A gate already in the map has its tag adapter bound to the entry's word list, so
                // editing that list and refreshing the tags is enough.
                if (contains) {
                    WordItem selectedItem = selectedMap.get(curItem.gateId);
                    if (selectedItem != null && selectedItem.words != null && !selectedItem.words.isEmpty()) {
                        int wordPos = selectedItem.words.indexOf(word);
                        if (wordPos >= 0) {
                            selectedItem.words.remove(wordPos);
                            // The emptied entry leaves the map; the tag adapter still holds the
                            // now empty list, so all of the gate's tags show unselected.
                            if (selectedItem.words.size() < 1) {
                                selectedMap.remove(curItem.gateId);
                            }
                        } else {
                            if (checkLimitReached()) {
                                return;
                            }
                            selectedItem.words.add(word);
                        }
                    }
                    refreshTags(position);
                } else {
                    if (checkLimitReached()) {
                        return;
                    }
                    // A new entry needs a full rebind because the row's tag adapter was built with
                    // no selected list and would not see this one.
                    WordItem item = new WordItem();
                    item.gateId = curItem.gateId;
                    item.gateName = curItem.gateName;
                    item.gateIndex = curItem.gateIndex;
                    List<String> words = new ArrayList<>();
                    words.add(word);
                    item.words = words;
                    selectedMap.put(curItem.gateId, item);
                    adapter.notifyItemChanged(position);
                }
                // Runs on every path that did not return early, so the checkbox turns on once the
                // last word of a gate is picked and off again when one is removed.
                refreshGateCheck(position);
                confirmButton.setClickable(countWords(selectedMap) > 0);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefDividerItemDecoration(this, b_2.a(5)));

        loadWords();
    }

    private SelectionListener listener;
    private HashMap<String, WordItem> selectedMap;

    private void onConfirmClick(View v) {
        if (listener != null) {
            // The listener gets the map and calls returnResult when it sets the result; finish
            // runs right after this call returns.
            listener.onWordsSelected(selectedMap, this::returnResult);
        }
        finish();
    }

    private void returnResult(boolean hasListSelection) {
        Intent intent = new Intent();
        listener.fillResult(intent);
        setResult(Activity.RESULT_OK, intent);
    }

    private boolean checkLimitReached() {
        // 20 is the cap on words picked across all gates; at exactly 20 any further pick is
        // refused with a toast.
        if (countWords(selectedMap) >= 20) {
            ToastUtils.showToastShort(SelectWordActivity.this, g.c(R.string.message_tst_select_word_max));
            return true;
        }
        return false;
    }

    private void toggleCheckBox(int position) {
        // Only a holder that is currently laid out is changed; an off-screen row is left alone,
        // and its next bind sets the state from the map.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof SelectWordAdapter.ViewHolder) {
            SelectWordAdapter.ViewHolder h = (SelectWordAdapter.ViewHolder) holder;
            h.checkAll.toggle();
        }
    }

    private void refreshGateCheck(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof SelectWordAdapter.ViewHolder) {
            SelectWordAdapter.ViewHolder h = (SelectWordAdapter.ViewHolder) holder;
            WordItem curItem = (WordItem) adapter.getItem(position);
            WordItem selectedItem = selectedMap.get(curItem.gateId);
            boolean checked = selectedItem != null && selectedItem.words.size() == curItem.words.size();
            h.checkAll.setChecked(checked);
        }
    }

    private void refreshTags(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof SelectWordAdapter.ViewHolder) {
            SelectWordAdapter.ViewHolder h = (SelectWordAdapter.ViewHolder) holder;
            // Asks the row's tag adapter to redraw; its views read the shared selected list again.
            h.wordFlowLayout.getAdapter().notifyDataChanged();
        }
    }

    private int countWords(HashMap<String, WordItem> words) {
        int count =0;
        if(null !=words && !words.isEmpty()) {
            for (WordItem item : words.values()) {
                count += item.words.size();
            }
        }
        return count;
    }

    private boolean canAddWords(HashMap<String, WordItem> words, int position) {
        int wwordCount = countWords(words);
        WordItem newItem = (WordItem) adapter.getItem(position);
        boolean contains = words.containsKey(newItem.gateId);
        int oldSize = 0;
        if (contains) {
            WordItem oldItem = words.get(newItem.gateId);
            if (oldItem != null && oldItem.words != null) {
                oldSize = oldItem.words.size();
            }
        }
        // An existing entry for this gate is replaced, so its words are subtracted first. With 15
        // picked in total, 3 of them from this gate, a gate of 8 words gives 15 - 3 + 8 = 20 and
        // is allowed, while a gate of 9 words gives 21 and is refused.
        return wwordCount-oldSize + newItem.words.size() <= 20;
    }


    private void loadWords() {
        if (wordBookId < 0) {
            return;
        }
        showProgress();
        // The progress shown here is hidden in onWordsLoaded whatever the outcome.
        ServiceLocator.mediaPlayerService.getWordList(wordBookId, this::onWordsLoaded);
    }

    private void onWordsLoaded(WordListResponse response, Exception e) {
        hideProgress();
        // Only a successful response replaces the list; otherwise the rows stay as they were.
        if (ResponseChecker.isSuccess(response, e, g.c(R.string.tst_q_qiu))) {
            showWords(response.wordList);
        }
    }

    private void showWords(List<WordItem> wordList) {
        // The adapter is read back from the RecyclerView, and if none is set the response changes
        // nothing.
        SelectWordAdapter wordAdapter = (SelectWordAdapter) recyclerView.getAdapter();
        if (wordAdapter != null) {
            wordAdapter.setItems(wordList);
        }
    }

}
