/*
 * Reads a course from the intent and groups its prices by charge type into three lists, each shown
 * by a ChargeModeView with a RecyclerView and kept at the same index in modeViews and tables. The
 * rows edit the CoursePrice objects in place through text watchers, and deleted rows move to
 * removed. save then splits the lists into inserts, updates and deletes on the same course object
 * and sends one update. The start callback hears true only when the screen closes with RESULT_OK,
 * which happens after that update succeeds.
 */
package com.quanevan.tyty.inst.ui.course.courselist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.order.model.ePeriodType;
import com.quanevan.service.social.model.course.CoursePrice;
import com.quanevan.service.social.model.course.SCourseArgu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;
import com.quanevan.tyty.inst.ui.common.header.WorkcellHeader;
import com.quanevan.tyty.inst.ui.course.ChargeModeView;
import com.quanevan.tyty.inst.ui.course.courselist.model.CoursePriceHolder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

/**
 * Edits a course's price tables, one ChargeModeView per charge type (per lesson, month, day): a
 * type is on when it has prices; rows are added, edited (name, number, total; the unit price
 * follows) and deleted, then saved together. The callback hears whether the prices changed.
 */
public class ChargeModeSettingActivity extends ViewBaseActivity {
    /**
     * The course being edited; save writes the price change lists into this same object.
     */
    private SCourseArgu course;
    /**
     * Prices deleted with a row's delete button, across all types; save deletes only those that
     * already have a server id.
     */
    private final List<CoursePrice> removed = new ArrayList<>();
    /**
     * modeViews and tables are filled together in onCreate, so index i in both belongs to the same
     * charge type.
     */
    private final List<ChargeModeView> modeViews = new ArrayList<>();
    private final List<List<CoursePrice>> tables = new ArrayList<>();

    public static void start(BaseActivity activity, SCourseArgu course, FinishCallback changed) {
        Intent intent = new Intent(activity, ChargeModeSettingActivity.class);
        intent.putExtra("kCourse", course);
        // Any result code other than RESULT_OK reports false.
        activity.startForResult(intent, (resultCode, data) -> changed.onFinish(resultCode == RESULT_OK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        course = (SCourseArgu) getIntent().getSerializableExtra("kCourse");
        WorkcellHeader header = new WorkcellHeader(course.title);
        setHeader(header);
        header.addRightButton(R.string.button_b_cun).setOnClickListener(v -> save());

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // The three types appear in this fixed order. A price of any other type is not shown, and
        // save neither inserts, updates nor deletes it.
        for (ePeriodType type : new ePeriodType[]{ePeriodType.ordinary, ePeriodType.month, ePeriodType.day}) {
            List<CoursePrice> table = new ArrayList<>();
            if (course.coursePrices != null) {
                for (CoursePrice price : course.coursePrices) {
                    if (price.getPriceType() == type) table.add(price);
                }
            }
            ChargeModeView modeView = new ChargeModeView(this);
            // The switch starts on only for types that already have prices.
            modeView.setPeriodType(type, !table.isEmpty());
            RecyclerView list = modeView.getRecyclerView();
            list.setLayoutManager(new LinearLayoutManager(this));
            PriceTableAdapter adapter = new PriceTableAdapter(table);
            list.setAdapter(adapter);
            // A new row has no id, so save inserts it; its type is set here because the row never
            // asks for it.
            modeView.setAddItemOnClick(v -> {
                CoursePrice price = new CoursePrice();
                price.priceType = type;
                table.add(price);
                adapter.notifyDataSetChanged();
            });
            modeView.setAddClickable(true);
            modeViews.add(modeView);
            tables.add(table);
            column.addView(modeView);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        getContentContainer().addView(scroll, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Checks every row of the types that are on (name, a number above 0 and a total are needed),
     * then sends the new, changed and deleted prices. Types switched off lose their prices.
     */
    private void save() {
        // The course as it is goes along, so that saving changes its prices only.
        SCourseArgu argu = course;
        // Clearing the full list leaves only the three change lists to describe the prices. They
        // are rebuilt on every save, so a second save after a failed one starts fresh.
        argu.coursePrices = null;
        argu.insertCoursePrices = new ArrayList<>();
        argu.updateCoursePrices = new ArrayList<>();
        argu.deleteCoursePrices = new ArrayList<>();
        // Starts from the rows deleted by hand. The tables of switched-off types are added below,
        // so turning a type off deletes all its stored prices.
        List<CoursePrice> deleting = new ArrayList<>(removed);
        boolean valid = true;
        for (int i = 0; i < modeViews.size(); i++) {
            List<CoursePrice> table = tables.get(i);
            // Rows of a switched-off type are neither checked nor sent as inserts or updates.
            if (!modeViews.get(i).getSwitchBtn().isChecked()) {
                deleting.addAll(table);
                continue;
            }
            for (CoursePrice price : table) {
                // A row fails when its name is empty, its number is missing or 0, or its total is
                // missing; a row with a name and number 10 but an empty total fails, for example.
                // The flag stays on the price so the redrawn row can mark it.
                price.warning = TextUtils.isEmpty(price.priceName) || price.quantity == null || price.quantity == 0 || price.totalPrice == null;
                // Every row is checked before the result is used, so all bad rows get marked, not
                // only the first one.
                valid &= !price.warning;
                (price.id == null ? argu.insertCoursePrices : argu.updateCoursePrices).add(price);
            }
            modeViews.get(i).getRecyclerView().getAdapter().notifyDataSetChanged();
        }
        // Nothing is sent while any row of a switched-on type is invalid.
        if (!valid) {
            showToast(g.c(R.string.description_please_enter_the_name));
            return;
        }
        for (CoursePrice price : deleting) {
            // Prices without an id never reached the server, so dropping them needs no request.
            if (price.id != null) argu.deleteCoursePrices.add(new SCourseArgu.CoursePricesId(price.id));
        }
        showLoading();
        ServiceLocator.socialEventService.updateCourse(argu, (response, e) -> {
            hideLoading();
            // The result is set and the screen closed only on success; otherwise the screen stays
            // open with the edits.
            if (ResponseChecker.check(this, response, e, g.c(R.string.button_b_cun), true, true)) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Binds one charge type's list. The list object is the same one held in tables, so the edits
     * and deletes made here are what save sees.
     */
    private class PriceTableAdapter extends RecyclerView.Adapter<CoursePriceHolder> {
        private final List<CoursePrice> prices;

        PriceTableAdapter(List<CoursePrice> prices) {
            this.prices = prices;
        }

        @Override
        public CoursePriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoursePriceHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CoursePriceHolder holder, int position) {
            CoursePrice price = prices.get(position);
            // Detaches the row's previous watchers before bind fills the fields, so the setText
            // calls on a reused row cannot write into the price that row showed before.
            watch(holder.getNameView(), text -> { });
            watch(holder.getNumberView(), text -> { });
            watch(holder.getTotalPriceView(), text -> { });
            holder.bind(price);
            // The fresh watchers write each edit straight into this row's price.
            watch(holder.getNameView(), text -> price.priceName = text);
            watch(holder.getNumberView(), text -> {
                // Text that is empty or not a number is stored as null, which save treats as
                // missing.
                price.quantity = parse(text);
                updateUnitPrice(holder, price);
            });
            watch(holder.getTotalPriceView(), text -> {
                price.totalPrice = parse(text);
                updateUnitPrice(holder, price);
            });
            holder.getDeleteView().setOnClickListener(v -> {
                // Removes the price by object from the shared list and remembers it for save's
                // delete list.
                prices.remove(price);
                removed.add(price);
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return prices.size();
        }
    }

    /**
     * The unit price is total divided by number, rounded to two decimals: total 100 and number 3
     * give 33.33. It is null, and shown empty, while either value is missing or the number is not
     * above 0.
     */
    private static void updateUnitPrice(CoursePriceHolder holder, CoursePrice price) {
        price.price = price.quantity != null && price.quantity > 0 && price.totalPrice != null
                ? Math.round(price.totalPrice / price.quantity * 100) / 100.0 : null;
        holder.getUnitPriceView().setText(price.price == null ? "" : String.valueOf(price.price));
    }

    /**
     * Empty or non-numeric text gives null instead of throwing: "12a" gives null and "12.5" gives
     * 12.5.
     */
    private static Double parse(String text) {
        try {
            return TextUtils.isEmpty(text) ? null : Double.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private interface TextSink {
        void onText(String text);
    }

    /** Replaces the row's earlier watcher, so a reused row writes to the price it now shows. */
    private static void watch(EditText edit, TextSink sink) {
        // The current watcher is kept in the view's tag under charge_price_watcher, so each field
        // has at most one watcher from this class.
        Object old = edit.getTag(R.id.charge_price_watcher);
        if (old instanceof TextWatcher) {
            edit.removeTextChangedListener((TextWatcher) old);
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sinks receive trimmed text, so " 5 " is read as 5.
                sink.onText(s.toString().trim());
            }
        };
        edit.setTag(R.id.charge_price_watcher, watcher);
        edit.addTextChangedListener(watcher);
    }
}
