/*
 * Shows one HomeworkItem in a punch-card homework list: a snapshot, type name, completion status,
 * share status and two action buttons. buildView inflates the layout and wires a new holder that
 * it stores as the view tag. bindData then fills the holder from the item's record, using the
 * status and action keys from HomeworkStatusUtils to choose colors, button text, visibility and
 * click handlers. Action clicks go through the optional ItemActionListener given to setListener,
 * and the share button either opens a share menu or shares directly. bindData must run only after
 * buildView has set every view field.
 */
package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.HomeworkStatusUtils;
import com.quanevan.tyty.inst.ui.base.HomeworkItem;
import com.quanevan.tyty.inst.ui.books.BookShareHelper;

import solid.ren.skinlibrary.b.g;

public class PunchCardHomeworkCell extends BaseStudentCell {

    public TextView nameText;
    public TextView beyondText;
    public TextView statusText;
    public TextView notCompleteText;
    public TextView todoText;
    public RelativeLayout todoContainer;
    public Button todoBtn;
    public RelativeLayout shareContainer;

    public Button shareBtn;
    public TextView shareStatusText;

    public LinearLayout detailLayout;
    public TextView typeText;

    /**
     * Set on each bindData call and used by the share helpers in showShareMenu.
     */
    public BaseActivity activity;
    /**
     * Share clicks have an effect only while this stays eShare.
     */
    public eShowType showType = eShowType.eShare;
    /**
     * May be null; in that case action clicks are ignored.
     */
    private ItemActionListener listener;

    public PunchCardHomeworkCell() {
        super(R.drawable.ls_book_default);
    }

    public static View buildView(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.punch_card_homework_detail_listitem, container, false);

        PunchCardHomeworkCell holder = new PunchCardHomeworkCell();
        holder.typeText = (TextView)view.findViewById(R.id.share_detail_type);
        holder.detailLayout = (LinearLayout)view.findViewById(R.id.punch_card_homework_detail_item_layout);
        holder.coverView = (ImageView) view.findViewById(R.id.punch_card_homework_detail_snapshot);
        holder.nameText = (TextView) view.findViewById(R.id.punch_card_homework_detail_name);
        holder.beyondText = (TextView) view.findViewById(R.id.punch_card_homework_detail_beyound_workcell);
        holder.statusText = (TextView) view.findViewById(R.id.complete_detail_status);
        holder.shareStatusText = (TextView) view.findViewById(R.id.share_detail_status);
        holder.notCompleteText = (TextView) view.findViewById(R.id.share_not_complete);
        holder.todoContainer = (RelativeLayout) view.findViewById(R.id.todo_action_container);
        holder.todoBtn = (Button) view.findViewById(R.id.todo_btn);
        holder.shareContainer = (RelativeLayout) view.findViewById(R.id.share_action_container);
        holder.shareBtn = (Button) view.findViewById(R.id.share_btn);
        holder.todoText = (TextView) view.findViewById(R.id.todo_tv);

        view.setTag(holder);
        return view;
    }

    /**
     * Makes no changes; rows are filled through bindData.
     */
    @Override
    public void bindItem(int position, Object item, boolean selected) {

    }

    /**
     * nick and isMine are passed to HomeworkStatusUtils; each returned array holds display text at
     * index 0 and a key at index 1.
     */
    public void bindData(final BaseActivity activity, final HomeworkItem item, String nick, boolean isMine) {

        this.activity = activity;
        // Reset first because rows are reused and only some branches below change these two views.
        todoText.setVisibility(View.GONE);
        todoBtn.setVisibility(View.VISIBLE);


        typeText.setText(item.typeName);
        loadPhoto(item.snapshotUrl);

        String[] actionInfo = HomeworkStatusUtils.getActionInfo(item.record, nick, isMine);
        String[] statusInfo = HomeworkStatusUtils.getStatusInfo(item.record, nick, false, isMine);
        statusText.setText(statusInfo[0]);
        // The keys check, no_start, redo and review get text_stress_color; done and any other key
        // get ls_color_gray.
        if (statusInfo[1].equals("check")) {
            g.b(statusText, R.color.text_stress_color);
        } else if (statusInfo[1].equals("done")) {
            g.b(statusText, R.color.ls_color_gray);
        }else if (statusInfo[1].equals("no_start")) {
            g.b(statusText, R.color.text_stress_color);
        }else if (statusInfo[1].equals("redo")) {
            g.b(statusText, R.color.text_stress_color);
        }else if (statusInfo[1].equals("review")) {
            g.b(statusText, R.color.text_stress_color);
        } else {
            g.b(statusText, R.color.ls_color_gray);
        }

        shareStatusText.setText(item.record.shared ? g.c(R.string.description_have_share) : g.c(R.string.description_no_share));

        shareBtn.setText(g.c(R.string.share));

        g.b(todoText, R.color.ls_color_gray);
        todoText.setOnClickListener(null);

        if (actionInfo[1].equals("check")) {
            todoBtn.setText(actionInfo[0]);
            styleButton(todoBtn, true);
            todoContainer.setVisibility(View.VISIBLE);

            styleButton(shareBtn, true);
            todoBtn.setOnClickListener(view -> onCheckClicked(item, view));
            notCompleteText.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
        } else if (actionInfo[1].equals("todo")) {             //未完成
            todoBtn.setText(actionInfo[0]);
            styleButton(todoBtn, true);
            todoContainer.setVisibility(View.VISIBLE);

            styleButton(shareBtn, false);

            todoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemTodo(item);
                    }
                }
            });
            notCompleteText.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
        } else if (actionInfo[1].equals("delete")) {             //已删除

            todoBtn.setText(actionInfo[0]);
            todoBtn.setVisibility(View.GONE);
            todoContainer.setVisibility(View.VISIBLE);

            styleButton(shareBtn, false);
            notCompleteText.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);
            todoText.setText(actionInfo[0]);
            todoText.setVisibility(View.VISIBLE);
            // When tasks can be opened and the task is not an examinationPaper, exam or practice,
            // the text becomes description_ysc plus ">", share is hidden, and a tap calls
            // onItemAction with isRedo true.
            if (AppInitializer.userSession.canOpenTask()){
                if ((item != null) && (item.record != null)) {
                    if (item.record.task != null) {
                        if (item.record.task.taskType != eTaskType.examinationPaper &&
                                item.record.task.taskType != eTaskType.exam &&
                                item.record.task.taskType != eTaskType.practice) {
                            todoText.setText(g.c(R.string.description_ysc) + ">");
                            g.b(todoText, R.color.ls_color_theme);
                            shareBtn.setVisibility(View.GONE);
                            todoText.setOnClickListener(view -> onDeleteClicked(item, view));
                        }
                    }
                }
            }

        } else if (actionInfo[1].equals("none")) {             //不能再做

            // none: sharing is enabled only if the record isDone.
            todoBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.VISIBLE);

            styleButton(shareBtn, item.record.isDone());
            todoText.setText(actionInfo[0]);
            todoText.setVisibility(View.VISIBLE);
            if (AppInitializer.userSession.canOpenTask()){
                if ((item != null) && (item.record != null)) {
                    // Share is hidden, and the text may become tappable, only when the action text
                    // equals description_ygq.
                    if ((item.record.task != null) && (actionInfo[0].equals(g.c(R.string.description_ygq)))) {
                        shareBtn.setVisibility(View.GONE);

                        // For exam, examinationPaper, practice and word tasks the method returns
                        // here, before the share click listener at the end is attached; the share
                        // button is already hidden at this point.
                        if ((item.record.task.taskType == eTaskType.exam) || (item.record.task.taskType == eTaskType.examinationPaper)
                                || (item.record.task.taskType == eTaskType.practice) || item.record.task.taskType == eTaskType.word) {
                            return;
                        }
                        g.b(todoText, R.color.ls_color_theme);
                        todoText.setText(actionInfo[0] + ">");
                        todoText.setOnClickListener(view -> onDoneClicked(item, view));
                    }
                }
            }
        } else if (actionInfo[1].equals("done") || actionInfo[1].equals("past_done")) {
            if (AppInitializer.userSession.canOpenTask()) {
                todoBtn.setVisibility(View.VISIBLE);
                todoBtn.setText(actionInfo[0]);
                shareBtn.setVisibility(View.VISIBLE);
                if ((item != null) && (item.record != null)) {
                    if (item.record.task != null) {
                        if ((item.record.task.taskType == eTaskType.listen) || (item.record.task.taskType == eTaskType.read)) {
                            if ((item.record.task.taskType == eTaskType.listen) || (item.record.task.taskType == eTaskType.read) || (item.record.task.taskType == eTaskType.record)) {
                                todoBtn.setText(g.c(R.string.button_yuan_wen));
                            }
                            styleButton(shareBtn, item.record.isDone());
                        }
                    }
                }
                // onStatusClicked sends isRedo false for done and true for past_done.
                todoBtn.setOnClickListener(view -> onStatusClicked(item, actionInfo, view));
            } else {
                // Without task access, the action is shown as plain text and sharing follows
                // isDone.
                todoBtn.setVisibility(View.GONE);

                styleButton(shareBtn, item.record.isDone());
                todoText.setText(actionInfo[0]);
                todoText.setVisibility(View.VISIBLE);
            }
        }

        // Replaced on every bind that reaches this point, so the menu always uses the current
        // item.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showType == eShowType.eShare) {
                    showShareMenu(activity, item);
                }
            }
        });
    }

    private void onCheckClicked(HomeworkItem item, View view){
        if (listener != null){
            listener.onItemCheck(item);
        }
    }

    /**
     * onDeleteClicked and onDoneClicked both report isRedo true.
     */
    private void onDeleteClicked(HomeworkItem item, View view){
        if (listener != null){
            listener.onItemAction(item, true);
        }
    }

    private void onDoneClicked(HomeworkItem item, View view){
        if (listener != null){
            listener.onItemAction(item, true);
        }
    }

    private void onStatusClicked(HomeworkItem item, String[] actionInfo, View view){
        if (listener != null){
            listener.onItemAction(item, !actionInfo[1].equals("done"));
        }
    }

    private void showShareMenu(final BaseActivity activity, final HomeworkItem item) {

        // With no valid answer content id, the punch card is shared at once with content id "0"
        // and eContentType.None, and no menu is shown.
        if (!item.record.isAnswerContentIdValid()) {
            BookShareHelper.sharePunchCard(this.activity, "0", eContentType.None, item.record.task.taskId);
        } else {
            // Otherwise a two-item sheet offers the punch card or the production; both use the
            // answer's contentId and contentType and the task id.
            ActionSheet.SheetMenuBuilder sheetBuilder = new ActionSheet.SheetMenuBuilder();
            sheetBuilder.addItem(g.c(R.string.button_share_punch_card), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookShareHelper.sharePunchCard(PunchCardHomeworkCell.this.activity, item.record.answer.contentId,
                            item.record.answer.contentType, item.record.task.taskId);
                }
            });
            sheetBuilder.addItem(g.c(R.string.button_share_production), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BookShareHelper.shareProduction(PunchCardHomeworkCell.this.activity, item.record.task.snapShotUrl,
                            item.record.answer.contentId,
                            item.record.answer.contentType, item.record.task.taskId);
                }
            });
            sheetBuilder.setStyle(LSSheetMenu.Style.itemStyle);
            // The sheet width is 150 for Chinese and 200 for any other language.
            int width = AppInitializer.kidsSetting.language == eLan.ch ? 150 : 200;
            sheetBuilder.setWidth(width);
            // The sheet is built against the activity passed in and anchored at shareBtn, then
            // shown.
            sheetBuilder.build(activity, shareBtn);
            sheetBuilder.show();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return buildView(inflater, container);
    }

    /**
     * true enables the button with background_theme_stroke_short and ls_color_theme text; false
     * disables it with background_hui_solid_short and text_button_disable_color.
     */
    private void styleButton(Button button, boolean flag) {
        button.setEnabled(flag);
        button.setBackground(g.b(flag ? R.drawable.background_theme_stroke_short : R.drawable.background_hui_solid_short));
        button.setTextColor(g.a(flag ? R.color.ls_color_theme : R.color.text_button_disable_color));
    }

    public void setListener(ItemActionListener listener){
        this.listener = listener;
    }

    /**
     * isRedo is true for taps on the delete text, on the description_ygq text and on past_done
     * status, and false for done status.
     */
    public interface ItemActionListener{
        void onItemAction(HomeworkItem item, boolean isRedo);
        void onItemTodo(HomeworkItem item);
        void onItemCheck(HomeworkItem item);
    }
}
