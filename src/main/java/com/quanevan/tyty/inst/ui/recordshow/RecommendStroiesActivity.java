/*
 * Shows the shares of one media type in a NewestRecordFragment, filtered by a time scope picked
 * from a header menu, and lets the user confirm one share to send through shareService.addStar.
 * start() launches the screen for a result and turns the outcome into a boolean for a
 * FinishCallback. onCreate builds the header, the fragment and a DataRequester that reads
 * timeScope on each page request. The menu changes timeScope and reloads the fragment. onStart
 * installs the selection callback that opens the confirm dialog, and a successful addStar finishes
 * with RESULT_OK and the chosen share. A search button passes a typed student name to
 * SearchStudentActivity.
 */
package com.quanevan.tyty.inst.ui.recordshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SShare;
import com.quanevan.service.social.model.SharesResponse;
import com.quanevan.service.social.model.eCrowdScope;
import com.quanevan.service.social.model.eQueryMeidaType;
import com.quanevan.service.social.model.eTimeScope;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.InputDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuControllerView;
import com.quanevan.tyty.common.model.ArrayReceiver;
import com.quanevan.tyty.common.model.DataRequester;
import com.quanevan.tyty.common.model.ExceptionWrapper;
import com.quanevan.tyty.common.tools.DateUtils;
import com.quanevan.tyty.common.tools.SelectCallback;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendStroiesActivity extends ViewBaseActivity {

    /**
     * Scope shown on the menu button. The requester reads it on each page request, so a change
     * takes effect on the next reload. It starts at month, matching the button's initial text.
     */
    public eTimeScope timeScope = eTimeScope.month;

    /**
     * Replaced by a new dialog on each selection.
     */
    private ConfirmDialog dialog;

    private NewestRecordFragment recordFragment;

    /**
     * Media type for both the share query and the search screen; set in onCreate, and story when
     * the intent has none.
     */
    private eQueryMeidaType mediaType;

    //菜单控制按钮
    private SheetMenuControllerView scopeButton;

    //菜单
    private LSSheetMenu sheetMenu;

    /**
     * The media type travels as its toString text under the .MediaType key and is read back with
     * valueOf in onCreate. The callback gets true only for RESULT_OK and false for any other
     * result code, so it must not be null.
     */
    public static void start(BaseActivity activity, eQueryMeidaType mediaType, final FinishCallback callback) {
        Intent intent = new Intent(activity, RecommendStroiesActivity.class);
        intent.putExtra(".MediaType", mediaType.toString());
        activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
            @Override
            public void onActivityForResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onFinish(true);
                } else {
                    callback.onFinish(false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //header
        com.quanevan.tyty.inst.ui.common.header.WorkcellHeader header = new com.quanevan.tyty.inst.ui.common.header.WorkcellHeader(solid.ren.skinlibrary.b.g.c(R.string.title_xzzp));
        setHeader(header);
        header.setBackIcon(R.drawable.ls_new_style_back_btn);

        final ColorFiltButton searchButton = header.addButton(solid.ren.skinlibrary.b.g.c(R.string.button_s_suo), R.dimen.spinner_2_length_w);
        solid.ren.skinlibrary.b.g.a(searchButton, R.string.button_s_suo);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开搜索活动
                new InputDialog(getActivity(), "", solid.ren.skinlibrary.b.g.c(R.string.description_ssxymc), new InputDialog.OnAcceptListener() {
                    @Override
                    public void OnAcceptClick(String content) {
                        // Empty or null input shows a toast and stays on this screen; otherwise
                        // the typed text and this screen's mediaType go to SearchStudentActivity.
                        if (!TextUtils.isEmpty(content)) {
                            SearchStudentActivity.start(RecommendStroiesActivity.this, content, mediaType);
                        } else {
                            ToastUtils.makeToast(activity, solid.ren.skinlibrary.b.g.c(R.string.message_tst_input_student_name), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show();
            }
        });
        //创建下拉菜单的按钮
        scopeButton = header.addTextButton(false);
        // Initial label matches the default month scope, which is menu position 1.
        scopeButton.setText(R.string.button_b_yue);
        scopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeScopeMenu(v);
            }
        });

        // The stub is inflated before the fragment transaction because replace targets
        // frame_container, which is looked up right after inflating.
        final ViewStub viewStub = (ViewStub) findViewById(R.id.base_view_conteiner_stub);
        viewStub.setLayoutResource(R.layout.layout_frame_contaner);
        viewStub.inflate();
        findView(R.id.frame_container).setBackgroundResource(R.drawable.bg_rec_half_circle_white);
        //接收前一个界面传递的mediatype
        String mediaTypeStr = getIntent().getStringExtra(".MediaType");

        // Default used when the intent carries no media type. valueOf needs an exact constant name
        // and throws IllegalArgumentException for any other string.
        mediaType = eQueryMeidaType.story;

        if (mediaTypeStr != null) {
            mediaType = eQueryMeidaType.valueOf(mediaTypeStr);
        }

        recordFragment = new NewestRecordFragment();
        recordFragment.setup(false, mediaType);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame_container, recordFragment);
        transaction.commit();

        // Final copy captured by the requester, so every query keeps the media type resolved here.
        final eQueryMeidaType queryType = mediaType;
        recordFragment.setShareRequester(new DataRequester<SShare>() {
            @Override
            public void onRequesterData(int startIndex, int pageSize, final ArrayReceiver<SShare> receiver) {
                final int index = startIndex;
                final int size = pageSize;

                //转换时间类型以适应服务器的接口
                eTimeScope timeScopenew = timeScope;
                // All scopes except the two "last" ones keep their value. Week gets today's date as
                // its tag, the others this month's tag.
                String timeTag = DateUtils.instance.thisMonth();
                // For the five menu scopes: all gives all with thisMonth(), month gives month with
                // thisMonth(), week gives week with today(), lastmonth gives month with
                // lastMonth(), and lastWeek gives week with lastWeek(). The server thus receives
                // only all, month or week from this menu.
                if (timeScope == eTimeScope.week) {
                    timeTag = DateUtils.instance.today();
                } else if (timeScope == eTimeScope.lastmonth) {
                    timeScopenew = eTimeScope.month;
                    timeTag = DateUtils.instance.lastMonth();
                } else if (timeScope == eTimeScope.lastWeek) {
                    timeScopenew = eTimeScope.week;
                    timeTag = DateUtils.instance.lastWeek();
                }

                // Queries across all crowds within the campus group, passing the fragment's paging
                // values unchanged.
                ServiceLocator.shareService.queryShares(queryType, eCrowdScope.all,
                        timeScopenew, AppInitializer.userSession.campusInfo.groupId,
                        timeTag, index, size, new ServiceCallback<SharesResponse>() {
                            @Override
                            public void onFinish(SharesResponse sharesResponse, Exception exception) {
                                // Exactly one receiveArray call per response. When check passes,
                                // the share list goes with no error. Otherwise null data goes with
                                // an error wrapping the response when there is one, else the
                                // exception.
                                if (ResponseChecker.check(getActivity(), sharesResponse, exception,
                                        solid.ren.skinlibrary.b.g.c(R.string.message_tst_get_product))) {
                                    List<SShare> shareList = sharesResponse.shares;
                                    receiver.receiveArray(shareList, null);
                                } else if (sharesResponse != null) {
                                    receiver.receiveArray(null, new ExceptionWrapper(sharesResponse));
                                } else {
                                    receiver.receiveArray(null, new ExceptionWrapper(exception));
                                }
                            }
                        });
            }
        });
    }

    /**
     * Result codes 1000 and 1002 from a launched screen close this one with RESULT_OK or
     * RESULT_CANCELED, so start's callback gets true or false. Any other code leaves this screen
     * open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            RecommendStroiesActivity.this.setResult(Activity.RESULT_OK);
            finish();
        } else if (resultCode == 1002) {
            RecommendStroiesActivity.this.setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * A new menu is built on each open. The string array order must match the switch positions: 0
     * all, 1 month, 2 lastmonth, 3 week, 4 lastWeek.
     */
    private void showTimeScopeMenu(View view) {
        sheetMenu = new LSSheetMenu(getActivity(), new int[]{R.string.button_z_bang, R.string.button_b_yue, R.string.button_s_yue, R.string.button_b_zhou, R.string.button_s_zhou});
        //attachTo到菜单控制按钮
        sheetMenu.attachTo(scopeButton);
        sheetMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case sets timeScope before reloading, so a request made by the reload sees
                // the new scope.
                switch (position) {
                    case 0:
                        scopeButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_z_bang));
                        timeScope = eTimeScope.all;
                        recordFragment.reload();
                        break;
                    case 1:
                        scopeButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_b_yue));
                        timeScope = eTimeScope.month;
                        recordFragment.reload();
                        break;
                    case 2:
                        scopeButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_s_yue));
                        timeScope = eTimeScope.lastmonth;
                        recordFragment.reload();
                        break;
                    case 3:
                        scopeButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_b_zhou));
                        timeScope = eTimeScope.week;
                        recordFragment.reload();
                        break;
                    case 4:
                        scopeButton.setText(solid.ren.skinlibrary.b.g.c(R.string.button_s_zhou));
                        timeScope = eTimeScope.lastWeek;
                        recordFragment.reload();
                        break;
                    default:
                        break;
                }
            }
        });

        // Horizontal offset is the button's width and vertical offset 5 dp; the arrow is turned up
        // once the menu is shown.
        sheetMenu.showAt(view, view.getWidth(), AppInitializer.appRuntime.densityUtil.dp(5));
        scopeButton.setArrowUp(true);
    }

    /**
     * Runs on each start and reinstalls the callback. It needs recordFragment from onCreate and a
     * non-null gridView at this point.
     */
    @Override
    protected void onStart() {
        super.onStart();
        recordFragment.gridView.setNumColumns(5);
        recordFragment.selectCallback = new SelectCallback() {
            @Override
            public void onSelected(Boolean isChecked, Object tag) {
                // The tag must be an SShare; any other type throws ClassCastException.
                final SShare share = (SShare) tag;

                dialog = new ConfirmDialog(RecommendStroiesActivity.this);
                dialog.setTitle(solid.ren.skinlibrary.b.g.c(R.string.title_tjmxzp));
                dialog.setMessage(String.format(solid.ren.skinlibrary.b.g.c(R.string.message_dig_set_star_product_enq_s), share.title));
                dialog.setNegativeButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_xiao), null);
                dialog.setPositiveButton(solid.ren.skinlibrary.b.g.c(R.string.button_q_ding), new ConfirmDialog.DialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // addStar takes a list, so the single chosen share is wrapped in one.
                        List<SShare> shareList = new ArrayList<>();
                        shareList.add(share);
                        ServiceLocator.shareService.addStar(shareList, "0", new ServiceCallback<ServiceResult>() {
                            @Override
                            public void onFinish(ServiceResult serviceResult, Exception exception) {
                                // Only on success does the screen return RESULT_OK with the share
                                // under SHARE and finish; on failure it stays open.
                                if (ResponseChecker.check(RecommendStroiesActivity.this, serviceResult, exception,
                                        solid.ren.skinlibrary.b.g.c(R.string.message_tst_add_star_product))) {
                                    Intent intent = new Intent();
                                    intent.putExtra("SHARE", share);
                                    RecommendStroiesActivity.this.setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            }
                        });
                    }
                });
                dialog.show();

            }
        };
    }
}
