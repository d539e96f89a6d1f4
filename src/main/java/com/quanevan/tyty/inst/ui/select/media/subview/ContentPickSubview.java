package com.quanevan.tyty.inst.ui.select.media.subview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.model.eContentType;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.social.model.LSCategory;
import com.quanevan.service.social.model.Paper;
import com.quanevan.service.social.model.PapersResponse;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.BaseSubview;
import com.quanevan.tyty.inst.ui.select.media.SelectContentActivity;
import com.quanevan.tyty.inst.ui.select.media.ShareSelectListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import solid.ren.skinlibrary.b.g;

/**
 * One source page of the content picker: the rows its loader answers (categories or shares) in a
 * list. A category opens its books in the page; a folder goes to the share listener when one is
 * set; any other share is handed to the picker (SelectContentActivity.pickShare). A tap on the
 * page's tab while it shows loads it again from its first level.
 */
public class ContentPickSubview extends BaseSubview {

    /** Answers the page's rows (LSCategory or SShare), or null when the request failed. */
    public interface Loader {
        void load(ContentPickSubview page, Consumer<List<?>> rows);
    }

    public String groupId;
    protected String folderId;
    protected ShareEntry shareEntry;
    protected boolean displayAsFolder;
    protected boolean examVisible = true;
    private final Loader loader;
    private final List<Object> rows = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private ShareSelectListener shareListener;
    private View.OnClickListener backListener;
    private LSCategory openCategory;
    private ArrayAdapter<String> adapter;
    private TextView emptyView;

    public ContentPickSubview(BaseActivity activity, Loader loader) {
        super(activity);
        this.loader = loader;
    }

    @Override
    protected void initView() {
        super.initView();
        View content = setContentLayout(R.layout.subview_content_pick);
        ListView list = content.findViewById(R.id.content_pick_list);
        emptyView = content.findViewById(R.id.content_pick_empty);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> onRowClicked(rows.get(position)));
        TextView back = content.findViewById(R.id.content_pick_back);
        back.setOnClickListener(v -> onBack());
        back.setVisibility(backListener != null ? View.VISIBLE : View.GONE);
        reload();
    }

    /** Loads the page again from its first level. */
    public void reload() {
        openCategory = null;
        if (adapter != null) {
            loader.load(this, this::showRows);
        }
    }

    private void showRows(List<?> loaded) {
        rows.clear();
        titles.clear();
        if (loaded != null) {
            for (Object row : loaded) {
                if (!examVisible && row instanceof SShare && ((SShare) row).contentType == eContentType.ExaminationPaper) {
                    continue;
                }
                rows.add(row);
                titles.add(row instanceof LSCategory ? ((LSCategory) row).title : ((SShare) row).title);
            }
        }
        adapter.notifyDataSetChanged();
        emptyView.setText(g.c(R.string.nodata_message_header_no_content_teacher_share));
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void onRowClicked(Object row) {
        if (row instanceof LSCategory) {
            openCategory = (LSCategory) row;
            loadCategoryBooks(this, openCategory.id, this::showRows);
            return;
        }
        SShare share = (SShare) row;
        if (shareListener != null && (share.isFolder() || share.isCoursewareGroup())) {
            shareListener.onShareSelected(share, shareEntry, ok -> { });
        } else if (getActivity() instanceof SelectContentActivity) {
            ((SelectContentActivity) getActivity()).pickShare(share);
        }
    }

    private void onBack() {
        if (openCategory != null) {
            reload();
        } else if (backListener != null) {
            backListener.onClick(getView());
        }
    }

    public View.OnTouchListener getTouchListener() {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onTouchUp(v);
            }
            return false;
        };
    }

    /** The page's tab was tapped: a showing page goes back to its first level. */
    public void onTouchUp(View tab) {
        if (isVisible()) {
            reload();
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    public void setShareListener(ShareSelectListener listener) {
        this.shareListener = listener;
    }

    public void setShareEntry(ShareEntry entry) {
        this.shareEntry = entry;
    }

    public void setDisplayAsFolder(boolean asFolder) {
        this.displayAsFolder = asFolder;
    }

    /** Whether exam papers show among the shares. */
    public void setExamVisible(boolean visible) {
        this.examVisible = visible;
    }

    /** Shows the shares of the folder (or courseware group). */
    public void setFolderId(String folderId) {
        this.folderId = folderId;
        reload();
    }

    public void setCoursewareGroupId(String coursewareGroupId) {
        setFolderId(coursewareGroupId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
        reload();
    }

    public void selectGroup(String groupId) {
        setGroupId(groupId);
    }

    /** The books of the categories (ids joined by commas) as shares. */
    public static void loadCategoryBooks(ContentPickSubview page, String categoryIds, Consumer<List<?>> rows) {
        ServiceLocator.socialPraiseService.loadCategoryBooks(categoryIds, 0, 0, "", papersAsShares(page, rows));
    }

    /** Shows the loading until the papers come, then hands them on as shares (none after an error). */
    static ServiceCallback<PapersResponse> papersAsShares(ContentPickSubview page, Consumer<List<?>> rows) {
        page.showLoading();
        return (response, e) -> {
            page.hideLoading();
            List<SShare> shares = new ArrayList<>();
            if (ResponseChecker.check(page.getActivity(), response, e, g.c(R.string.message_tst_get_content)) && response.papers != null) {
                for (Paper paper : response.papers) {
                    shares.add(paper.toShare());
                }
            }
            rows.accept(shares);
        };
    }

    /** The top categories with the tag (all when empty); with books, their books instead. */
    public static Loader categoriesByTag(String tag, boolean books) {
        return (page, rows) -> {
            page.showLoading();
            ServiceLocator.shareService.listCategoriesByTag(0, 0, tag, (response, e) -> {
                page.hideLoading();
                List<LSCategory> categories = new ArrayList<>();
                if (ResponseChecker.check(page.getActivity(), response, e, g.c(R.string.message_tst_hqfl)) && response.categories != null) {
                    categories.addAll(response.categories);
                }
                if (!books || categories.isEmpty()) {
                    rows.accept(categories);
                    return;
                }
                StringBuilder ids = new StringBuilder();
                for (LSCategory category : categories) {
                    ids.append(ids.length() > 0 ? "," : "").append(category.id);
                }
                loadCategoryBooks(page, ids.toString(), rows);
            });
        };
    }

    /** The shares of the type (ShareService.getShares, first page). */
    public static Loader shares(eQueryMeidaType type) {
        return (page, rows) -> {
            page.showLoading();
            ServiceLocator.shareService.getShares(type, 0, 19, (response, e) -> {
                page.hideLoading();
                rows.accept(ResponseChecker.check(page.getActivity(), response, e, g.c(R.string.message_tst_get_content)) ? response.shares : null);
            });
        };
    }
}
