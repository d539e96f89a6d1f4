/*
 * A full-screen dialog with a record button and two labelled check-box buttons. The caller
 * supplies the two click handlers through setCancelListener and setOkListener. onCreate reads
 * those fields, so both setters must be called before the dialog is first created. A handler set
 * afterwards never reaches the buttons.
 */
package com.quanevan.tyty.inst.ui.course.remark;

import android.os.Bundle;
import android.view.View;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.tyty.common.customView.BaseDialog;
import com.quanevan.tyty.common.customView.ColorFiltCheckBox;
import com.quanevan.tyty.common.customView.ColorFiltImageView;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

public class RemarkRecordDialog extends BaseDialog{
    public BaseActivity activity;
    public View.OnClickListener cancelListener;
    public View.OnClickListener okListener;
    public RemarkRecordDialog(BaseActivity context) {
        super(context, R.style.DiscoverDialog);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullScreen(true);
        setContentView(R.layout.dialog_layout_remark_record);
        ViewUtils.adjustDialog(this);
        // Touching outside does not close the dialog, so it is left only through the two buttons'
        // handlers or whatever else the caller does.
        setCanceledOnTouchOutside(false);


        ColorFiltImageView recordBtn = (ColorFiltImageView) findById(R.id.record_btn);

        ColorFiltCheckBox cancelTv = (ColorFiltCheckBox) findById(R.id.record_cancel_tv);
        cancelTv.setText(solid.ren.skinlibrary.b.g.c(R.string.button_jxly));
        // Uses whatever cancelListener holds at this moment; if the setter has not been called yet
        // this is null and the button gets no handler.
        cancelTv.setOnClickListener(cancelListener);

        ColorFiltCheckBox okTv = (ColorFiltCheckBox) findById(R.id.record_OK_tv);
        okTv.setText(solid.ren.skinlibrary.b.g.c(R.string.button_jsly));
        // Same rule as the cancel button: okListener must already be set when onCreate runs.
        okTv.setOnClickListener(okListener);
    }

    public void setCancelListener(View.OnClickListener cancelDialogListener) {
        this.cancelListener = cancelDialogListener;
    }

    public void setOkListener(View.OnClickListener okDialogListener) {
        this.okListener = okDialogListener;
    }

}
