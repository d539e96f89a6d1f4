/*
 * Editable list of remark dimensions (VdoingsBean). Each row has an EditText and up, down and
 * delete buttons. Typed text is passed through StringUtils2.filterText, written back into the
 * field and stored in the item's vdoingTitle. The buttons only report the row position to
 * OnRemarkActionListener, which is left to change the list. Each row's TextWatcher is kept in the
 * EditText's tag so a rebind can detach the old one. A watcher is attached only while its field
 * has focus.
 */
package com.quanevan.tyty.inst.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanevan.service.social.model.course.SRemarkTemplate;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.inst.R;

import java.util.List;

public class RemarkDimensionAdapter extends BaseQuickAdapter<SRemarkTemplate.VdoingsBean, BaseViewHolder> {

    private OnRemarkActionListener listener;
    /**
     * Shared re-entry guard: afterTextChanged calls setText, which fires the watcher again. That
     * nested call sees updating set and returns instead of looping.
     */
    private boolean updating;

    public RemarkDimensionAdapter(List<SRemarkTemplate.VdoingsBean> data, OnRemarkActionListener listener) {
        super(R.layout.item_rv_remark_dimonsion, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SRemarkTemplate.VdoingsBean item) {
        ColorFiltImageView up = helper.getView(R.id.item_remark_template_up);
        ColorFiltImageView down = helper.getView(R.id.item_remark_template_down);
        ColorFiltImageView delete = helper.getView(R.id.item_remark_template_delete);
        EditText edit = helper.getView(R.id.item_remark_dimension);

        // Captured once per bind and reused by the watcher and the three button handlers, so they
        // act on the index the row had when it was last bound.
        int position = helper.getLayoutPosition();
        //根据位置是否显示操作按钮
        if (getData().size() == 1){
            up.setVisibility(View.INVISIBLE);
            down.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
        }else if(position == 0){  //处于首位
            up.setVisibility(View.INVISIBLE);
            down.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        }else if (position == getData().size() - 1){ //处于末位
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.VISIBLE);
        }else {
            up.setVisibility(View.VISIBLE);
            down.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
        }
        //维度
        Object oldWatcher = edit.getTag(R.id.item_remark_dimension);
        if (oldWatcher instanceof TextWatcher)
            edit.removeTextChangedListener((TextWatcher) oldWatcher);
        helper.setText(R.id.item_remark_dimension, item.vdoingTitle);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating)
                    return;
                updating = true;

                String str = StringUtils2.filterText(s.toString());

                // Writing the filtered text back triggers the nested watcher call that the
                // updating flag absorbs. The cursor is then moved to the end of the filtered
                // string.
                edit.setText(str);
                edit.setSelection(str.length());

                //也设置进数据项
                getData().get(position).vdoingTitle = str;

                updating = false;
            }
        };


        edit.setTag(R.id.item_remark_dimension, textWatcher);
        // If the field already has focus when the row is rebound, no focus change will fire, so
        // the watcher is attached immediately.
        if (edit.hasFocus())
            edit.addTextChangedListener(textWatcher);

        // Attaching on focus gain and detaching on loss limits writes to text typed into the
        // focused field.
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edit.addTextChangedListener(textWatcher);
                } else {
                    edit.removeTextChangedListener(textWatcher);
                }
            }
        });

        //上移
        up.setOnClickListener(v -> onMoveUpClick(position, v));
        //下移
        down.setOnClickListener(v -> onMoveDownClick(position, v));
        //删除item
        delete.setOnClickListener(v -> onDeleteClick(position, v));
    }

    /**
     * 上移
     */
    private void onMoveUpClick(int position, View v){
        // listener is used without a null check, so the constructor must receive a non-null one
        // before any button is tapped.
        listener.moveUp(position);
    }

    /**
     * 下移
     */
    private void onMoveDownClick(int position, View v){
        listener.moveDown(position);
    }

    /**
     * 删除item
     */
    private void onDeleteClick(int position, View v){
        listener.delete(position);
    }

    /**
     * Receives the bind-time position of the tapped row; reordering, deleting and refreshing are
     * up to the implementer.
     */
    public interface OnRemarkActionListener{
        void moveUp(int position);
        void moveDown(int position);
        void delete(int position);
    }

}
