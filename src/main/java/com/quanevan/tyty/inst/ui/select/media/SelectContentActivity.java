package com.quanevan.tyty.inst.ui.select.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanevan.common.UI.PageHost;
import com.quanevan.common.UI.PageItem;
import com.quanevan.common.UI.TabView;
import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.media.model.SMedia;
import com.quanevan.service.social.model.SShare;
import com.quanevan.tyty.common.customView.TabItem;
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.select.media.iListener.ContentListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.ShareListener;
import com.quanevan.tyty.inst.ui.select.media.iListener.iSelectListener;

/**
 * The content picker's screen: a column of source tabs (addEntry) beside the page of the selected
 * source. A picked share goes to the listener that the caller's creator ("kActivityLisstenerCreator")
 * makes; when it accepts, the screen closes with RESULT_OK and the listener's result.
 */
public abstract class SelectContentActivity extends BaseActivity implements PageHost {

    protected SelectBookActivity.Parameter contentParam;
    protected ActivityResultHost listenerHost;
    private TabView tabView;
    private ViewGroup tabColumn;
    private ViewGroup pages;
    private Object listener;
    private boolean listenerMade;
    /** In a multi-select pick: some share was accepted (the screen closes with it on back). */
    private boolean picked;

    /** Adds the source tabs (called once, from onCreate). */
    public abstract void initContent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_content);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.title_select_content);
        findViewById(R.id.back_iv).setOnClickListener(v -> onBackPressed());
        tabColumn = findViewById(R.id.select_content_tabs);
        pages = findViewById(R.id.select_content_pages);
        tabView = new TabView(tabColumn, pages);
        listenerHost = getResultHost();
        contentParam = (SelectBookActivity.Parameter) getIntent().getSerializableExtra("showKey");
        initContent();
    }

    public TabView getTabView() {
        return tabView;
    }

    public void addEntry(TabItem item, String title, PageItem page) {
        addEntry(item.button, title, page);
    }

    /** A tab of the button (made in the tab column or in its own container) showing the page. */
    public void addEntry(TextView button, String title, PageItem page) {
        button.setText(title);
        View tab = button;
        while (tab.getParent() instanceof View && tab.getParent() != tabColumn) {
            tab = (View) tab.getParent();
        }
        tabView.addTab(tab, button, page);
    }

    public void selectTab(int index) {
        tabView.select(index);
    }

    /** Shows the page over the current one, in the page area. */
    public void showSubview(PageItem page) {
        tabView.show(page);
    }

    /** The page belongs to the tab of the button (hidden with it). */
    public void bindSubview(View button, PageItem page) {
        tabView.bind(button, page);
    }

    @Override
    public void push(PageItem page) {
        page.attachTo(pages);
    }

    @Override
    public void pop() {
    }

    /** The listener the caller's creator makes for this screen (null without a creator). */
    public Object getSelectListener() {
        if (!listenerMade) {
            listenerMade = true;
            iActivityListenerCreator<?> creator = (iActivityListenerCreator<?>) getIntent().getSerializableExtra("kActivityLisstenerCreator");
            listener = creator != null ? creator.create(listenerHost) : null;
        }
        return listener;
    }

    /**
     * A share was picked: the listener decides; an accepted pick closes the screen, unless the
     * listener takes several (then back closes it with the picks).
     */
    public void pickShare(SShare share) {
        Object l = getSelectListener();
        boolean multiSelect = l instanceof ShareListener && ((ShareListener) l).isMultiSelect();
        FinishCallback done = ok -> {
            if (ok && multiSelect) {
                picked = true;
            } else if (ok) {
                finishWithResult();
            }
        };
        if (l instanceof ShareListener) {
            if (((ShareListener) l).onSelectShare(share, done)) {
                finishWithResult();
            }
        } else if (l instanceof ContentListener) {
            SMedia media = new SMedia();
            media.mediaId = share.mediaId;
            media.title = share.title;
            media.snapshotUrl = share.snapshotUrl;
            if (((ContentListener) l).onSelectMedia(media, done)) {
                finishWithResult();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (picked) {
            finishWithResult();
        } else {
            super.onBackPressed();
        }
    }

    private void finishWithResult() {
        if (isFinishing()) {
            return;
        }
        Intent data = new Intent();
        if (getSelectListener() instanceof iSelectListener) {
            ((iSelectListener) getSelectListener()).onFillResult(data);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
