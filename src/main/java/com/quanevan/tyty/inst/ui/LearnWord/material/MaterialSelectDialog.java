/*
 * Lets the user pick a grade from a list fetched from the media service, then one of that grade's
 * first two volumes, starting from the grade and volume saved in the app's kids settings. The
 * dialog is set up as its grade adapter's data requester and cell adapter. onRequesterData fills
 * the grade list, and bindGrade draws each row and refreshes the shared volume buttons. The chosen
 * row index and volume index live in selectedGrade and selectedVolume. On confirm, a changed
 * selection is reported to the listener, the chosen volume's book is bound through the share
 * service, and both indices are saved before the dialog closes.
 */
package com.quanevan.tyty.inst.ui.LearnWord.material;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.common.model.eBindType;
import com.quanevan.service.media.model.ChineseWordGradeResponse;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.ui.base.CellAdapter;
import com.quanevan.tyty.common.ui.base.PagedRecyclerAdapter;
import com.quanevan.tyty.common.ui.base.RecyclerAdapterBase;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.LearnWord.GradeViewHolder;

import java.util.ArrayList;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class MaterialSelectDialog extends BaseDialog implements DataRequester<ChineseWordGradeResponse.ChineseGradesBean>, CellAdapter {
    private RecyclerView recyclerView;
    private RadioGroup volumeGroup;
    private RadioButton volumeOneButton;
    private RadioButton volumeTwoButton;
    private TextView confirmButton;

    private PagedRecyclerAdapter<ChineseWordGradeResponse.ChineseGradesBean, GradeViewHolder> adapter;
    private OnSelectListener listener;

    /**
     * Row data in display order, and selectedGrade indexes into it; it is the same list object
     * handed to the adapter's receiver on each successful load.
     */
    private List<ChineseWordGradeResponse.ChineseGradesBean> grades = new ArrayList<>();

    /**
     * Both indices are read from the saved settings when the dialog object is created, so a new
     * dialog opens on the last confirmed choice.
     */
    private int selectedGrade = AppInitializer.kidsSetting.currentSelectGrade;
    private int selectedVolume = AppInitializer.kidsSetting.currentSelectVolume;

    public MaterialSelectDialog(BaseActivity activity) {
        super(activity);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_material);

        ViewUtils.setupDialog(this);
        initViews();
        bindListeners();

        adapter = new PagedRecyclerAdapter<>(getBaseActivity(), recyclerView, null, 2, 3);
        adapter.setup(this, this, -1);
        adapter.setOnItemClickListener(new RecyclerAdapterBase.OnItemClickListener() {
            // The row index becomes the selected grade, and the rebind then moves the highlight
            // and reloads the volume buttons from the new grade. Example: with saved grade 1 and
            // volume 1, tapping row 3 gives volume 0, and tapping row 1 again restores volume 1.
            public void selectGrade(GradeViewHolder holder, int position, ChineseWordGradeResponse.ChineseGradesBean grade) {
                selectedGrade = position;

                // The saved volume only applies when the saved grade is picked again
                if (selectedGrade != AppInitializer.kidsSetting.currentSelectGrade) {
                    selectedVolume = 0;
                } else {
                    selectedVolume = AppInitializer.kidsSetting.currentSelectVolume;
                }

                adapter.notifyDataChanged();
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position, Object o) {
                selectGrade((GradeViewHolder) vh, position, (ChineseWordGradeResponse.ChineseGradesBean) o);
            }
        });
        adapter.refresh();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
        volumeGroup = (RadioGroup) findView(R.id.material_volume_group);
        volumeOneButton = (RadioButton) findView(R.id.button_volume_I);
        volumeTwoButton = (RadioButton) findView(R.id.button_volume_II);
        g.b(volumeOneButton, R.drawable.bg_dictation_order);
        g.b(volumeTwoButton, R.drawable.bg_dictation_order);
        volumeOneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), com.quanevan.tyty.common.R.dimen.text_content_normal_font));
        volumeTwoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimension(getContext(), com.quanevan.tyty.common.R.dimen.text_content_normal_font));
        confirmButton = (TextView) findView(R.id.confirm);
    }

    private void bindListeners() {
        volumeOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optional global click hook, run before the selection changes.
                if (AppInitializer.uiHelper != null){
                    AppInitializer.uiHelper.onClick();
                }
                // The volume buttons only record an index; it is mapped to grade.getVolumes() at
                // confirm time.
                selectedVolume = 0;
            }
        });
        volumeTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInitializer.uiHelper != null){
                    AppInitializer.uiHelper.onClick();
                }
                selectedVolume = 1;
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInitializer.uiHelper != null){
                    AppInitializer.uiHelper.onClick();
                }
                // Stops the confirm when the grade list is empty or shorter than the index, for
                // example after a failed load; the dialog then stays open and nothing is saved.
                if (selectedGrade >= grades.size()) {
                    return;
                }
                ChineseWordGradeResponse.ChineseGradesBean grade = grades.get(selectedGrade);
                List<ChineseWordGradeResponse.ChineseGradesBean.VolumesBean> volumes = grade.getVolumes();
                // A grade with a single volume and selectedVolume 1 also stops here.
                if (selectedVolume >= volumes.size()) {
                    return;
                }
                // The listener hears only real changes. Confirming the saved grade and volume
                // unchanged reports nothing, though the book binding and the save below still run.
                if (listener != null && (AppInitializer.kidsSetting.currentSelectGrade != selectedGrade
                        || AppInitializer.kidsSetting.currentSelectVolume != selectedVolume)) {
                    listener.onSelected(grade.getGrade(), volumes.get(selectedVolume).getVolume(), volumes.get(selectedVolume).getBookId());
                }

                // The binding is started without waiting; its callback is empty, so the dialog
                // closes whatever the outcome.
                loadVolumes(volumes.get(selectedVolume).getBookId());

                // Saved only after a valid pick, so the next dialog opens on it.
                AppInitializer.kidsSetting.currentSelectGrade = selectedGrade;
                AppInitializer.kidsSetting.currentSelectVolume = selectedVolume;
                AppInitializer.kidsSetting.save();
                dismiss();
            }
        });
    }

    private void loadVolumes(String wordsBookId) {
        ServiceLocator.shareService.bind(wordsBookId, eBindType.Chinese_WordsBook, new ServiceCallback<ServiceResult>() {
            @Override
            public void onFinish(ServiceResult result, Exception e) {

            }
        });
    }

    @Override
    public void onRequesterData(int pageNum, int pageSize, final ArrayReceiver<ChineseWordGradeResponse.ChineseGradesBean> receiver) {
        ServiceLocator.mediaUploadService.getChineseWordGrades(new ServiceCallback<ChineseWordGradeResponse>() {
            @Override
            public void onFinish(ChineseWordGradeResponse gradeResponse, Exception e) {
                if (ResponseChecker.check(getBaseActivity(), gradeResponse, e, g.c(R.string.message_tst_get_data))) {
                    // The list is cleared and refilled rather than replaced, so the list
                    // selectedGrade indexes into stays the one passed to the receiver.
                    grades.clear();
                    grades.addAll(gradeResponse.getChineseGrades());
                    receiver.receiveArray(grades, null);
                } else {
                    // On failure the receiver gets no rows, plus the response and exception, and
                    // grades keeps what it held before.
                    receiver.receiveArray(null, new ExceptionWrapper(gradeResponse, e));
                }
            }
        });
    }

    public GradeViewHolder createGradeViewHolder(ViewGroup parent, int viewType) {
        return new GradeViewHolder(parent, viewType);
    }

    /**
     * The volume controls are single dialog-level views, not part of the row, so only the selected
     * row writes to them; other rows just set their highlight.
     */
    public void bindGrade(GradeViewHolder holder, int position, ChineseWordGradeResponse.ChineseGradesBean grade) {
        holder.gradeView.setText(grade.getGrade());
        holder.gradeView.setSelected(selectedGrade == position);

        if (grade.getVolumes().size() <= 0) {
            volumeGroup.setVisibility(View.GONE);
        }

        if (holder.gradeView.isSelected()) {
            if (grade.getVolumes().size() == 0) {
                volumeOneButton.setEnabled(false);
                volumeTwoButton.setEnabled(false);
            } else if (grade.getVolumes().size() == 1) {
                volumeOneButton.setText(grade.getVolumes().get(0).getVolume());
                volumeTwoButton.setText("");
                volumeOneButton.setEnabled(true);
                volumeTwoButton.setEnabled(false);
            } else {
                volumeOneButton.setText(grade.getVolumes().get(0).getVolume());
                volumeTwoButton.setText(grade.getVolumes().get(1).getVolume());
                volumeOneButton.setEnabled(true);
                volumeTwoButton.setEnabled(true);
            }

            if (AppInitializer.kidsSetting.currentSelectGrade == position) {
                volumeGroup.check(AppInitializer.kidsSetting.currentSelectVolume == 0 ? R.id.button_volume_I : R.id.button_volume_II);
            } else {
                volumeGroup.check(R.id.button_volume_I);
            }
        }

        volumeGroup.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindCell(RecyclerView.ViewHolder vh, int position, Object o) {
        bindGrade((GradeViewHolder) vh, position, (ChineseWordGradeResponse.ChineseGradesBean) o);
    }

    @Override
    public RecyclerView.ViewHolder createCell(ViewGroup parent, int viewType) {
        return createGradeViewHolder(parent, viewType);
    }


    /**
     * Receives the chosen grade label, the volume label and that volume's book id.
     */
    public interface OnSelectListener {
        void onSelected(String gradeString, String volumeString, String wordsBookId);
    }


}
