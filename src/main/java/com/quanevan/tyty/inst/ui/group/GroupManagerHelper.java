/*
 * Manages the members of one group from a host activity. It removes users from the class or
 * deletes them from the institution, adds users through picker screens or by phone number, and
 * sets account validity periods. Which removal choices appear depends on the session role and on
 * whether any selected user is an admin. Results go back through DeleteCallback or FinishCallback
 * once the server replies. The display names of users whose removal failed build up in failedUsers
 * across calls until clearFailedUsers runs, and the last institution-deletion reply is kept in
 * deleteMessage. After release the activity, refresher and add helper are null, so methods that
 * use them can no longer run.
 */
package com.quanevan.tyty.inst.ui.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.quanevan.common.UI.activity.ActivityResultHost;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.Utils.ToastUtils;
import com.quanevan.common.cominterface.FinishCallback;
import com.quanevan.common.cominterface.eChoice;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.common.ServiceCallback;
import com.quanevan.service.common.ServiceLocator;
import com.quanevan.service.common.ServiceResult;
import com.quanevan.service.social.model.SGroupInfo;
import com.quanevan.service.social.model.UserInfoResponse;
import com.quanevan.service.social.model.eGroupRole;
import com.quanevan.service.user.model.DeleteStudentMessage;
import com.quanevan.service.user.model.SInstApplicant;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.SUserTimeArgu;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.customView.ActionSheet;
import com.quanevan.tyty.common.customView.ConfirmDialog;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.LoadingDialog.LoadingDialog;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.IntentExtras;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.base.PullToRefreshPager;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.AddUserUtils;
import com.quanevan.tyty.inst.customView.validity.UserValidityDialog;
import com.quanevan.tyty.inst.customView.validity.ValidityCallback;
import com.quanevan.tyty.inst.ui.group.addUser.AddStudentsNewActivity;
import com.quanevan.tyty.inst.ui.group.addUser.AddUsersActivity;
import com.quanevan.tyty.inst.ui.manage.AddMemberToInstActivity;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityPeriod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import solid.ren.skinlibrary.b.g;

public class GroupManagerHelper {

	/**
	 * Reports the overall success flag together with the path that ran, so a caller can tell a
	 * class removal from an institution deletion.
	 */
	public interface DeleteCallback{
		void onResult(boolean success, eDeleteFrom where);
	}

	public enum eDeleteFrom { eDeleteFromClass, eDeleteFromInst }

	private BaseActivity activity;
	private SGroupInfo groupInfo;
	private PullToRefreshPager pageRefresher;
	private boolean teacherMode;

	private AddUserUtils addUserHelper;
	/**
	 * Holds the display names of users whose class removal failed. Only clearFailedUsers empties
	 * it, so a batch reports success only when no failure is recorded, including failures left
	 * over from earlier calls.
	 */
	private List<String> failedUsers = new ArrayList<>();

	/**
	 * Set to null at the start of each institution deletion that reaches the server, and filled
	 * only when the reply passes the response check.
	 */
	private DeleteStudentMessage deleteMessage;
	
	public GroupManagerHelper(BaseActivity activity, SGroupInfo groupInfo, PullToRefreshPager pageRefresher, boolean teacherMode){
		this.activity = activity;
		this.groupInfo = groupInfo;
		this.teacherMode = teacherMode;
		this.pageRefresher = pageRefresher;
		// Built once from the group's id and title, then shared by addUserByPhone and the
		// add-member screen it opens.
		addUserHelper = new AddToGroup(groupInfo.id, groupInfo.title);
	}
	public List<String> getFailedUsers()
	{
		return failedUsers;
	}
	public DeleteStudentMessage getDeleteMessage(){return deleteMessage;}

	public void clearFailedUsers() {
		failedUsers.clear();
	}

	/**
	 * An empty list shows a toast and returns without calling the callback. Admins or owners whose
	 * selection has no admin get a two-option dialog: option 0 removes from the class, option 1
	 * deletes from the institution. Teachers, and admins or owners whose selection includes an
	 * admin, get a confirm dialog that can only remove from the class. Any other role sees
	 * nothing.
	 */
	public void removeUsers(final List<SUser> users, final DeleteCallback callback, final boolean batch, final String reason) {
		if(users.isEmpty()){
			ToastUtils.makeToast(activity, g.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
			return;
		}

		if ((AppInitializer.userSession.isInstAdmin() ||
				AppInitializer.userSession.isInstOwner())
				&& !containsAdmin(users) )
		{
			// The option values 0 and 1 given here are the values getCheckedOption returns to the
			// switch below.
			TwoButtonDialog twoResultDialog = new TwoButtonDialog(activity, 0, g.c(R.string.button_ycbj), 1, g.c(R.string.button_scyh));

			twoResultDialog.setOptionDescriptions(g.c(R.string.message_dig_remove_user_from_class), g.c(R.string.message_dig_remove_and_delete_user));
			twoResultDialog.setOnCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			twoResultDialog.setOnConfirmClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int checked = twoResultDialog.getCheckedOption();
					switch (checked) {
						case 0:
							// The non-batch path removes only users.get(0), and its success comes
							// from that single reply rather than from failedUsers.
							if (!batch) {
								removeUserFromGroup(groupInfo.id, eDeleteFrom.eDeleteFromClass, users.get(0), reason, callback);
							} else {
								removeUsersRecursively(groupInfo.id, eDeleteFrom.eDeleteFromClass, users.iterator(), callback, reason);
							}
							break;

						case 1:
							deleteUsersFromInst(users, eDeleteFrom.eDeleteFromInst, callback);
							break;
						default:
							break;
					}
				}
			});
			twoResultDialog.show();
		}
		else if (AppInitializer.userSession.isTeacher()
				|| ((AppInitializer.userSession.isInstAdmin() ||
				AppInitializer.userSession.isInstOwner()) && containsAdmin(users)))
		{
			ConfirmDialog dialog = new ConfirmDialog(activity);
			dialog.setTitleText(g.c(R.string.title_t_shi));
			dialog.setMessageRes(R.string.message_alt_whether_selected_user_removed_from_class);
			dialog.setMessageGravity(Gravity.CENTER);
			dialog.setPositiveButton(g.c(R.string.button_ycbj), new ConfirmDialog.DialogClickListener() {
				@Override
				public void onClick(View view) {
					// This path always removes users one by one, whatever the batch flag says.
					removeUsersRecursively(groupInfo.id, eDeleteFrom.eDeleteFromClass, users.iterator(), callback, reason);
				}
			});
			dialog.setNegativeButton(g.c(R.string.button_q_xiao), new ConfirmDialog.DialogClickListener() {
				@Override
				public void onClick(View dialog) {
					// Cancelling empties the caller's own list in place, so the selection passed
					// in is lost.
					users.clear();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Returns false for a null or empty list, otherwise true as soon as any user is an admin.
	 */
	private boolean containsAdmin(List<SUser> users) {
		if (users!= null && !users.isEmpty()) {
			for (SUser su : users) {
				if (su.isAdmin()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Sample users are left out of the request; if only sample users were selected, a toast is
	 * shown and failure is reported without a request. For example, users A (sample), B and C send
	 * "B,C".
	 */
	private void deleteUsersFromInst(final List<SUser> users, final eDeleteFrom where, final DeleteCallback callback) {
		if (users.size() == 1 && users.get(0).isSampleStudentOrTeacher()) {
			activity.showToast(g.c(R.string.message_delete_sample_user_failed));
			callback.onResult(false, where);
			return;
		}
		deleteMessage = null;
		// Sample users are skipped; the remaining ids are sent comma separated
		StringBuilder userIdstList = new StringBuilder();
		for (int i = 0; i < users.size(); i++) {
			if (!users.get(i).isSampleStudentOrTeacher()) {
				if (userIdstList.length() > 0)
					userIdstList.append(",");
				userIdstList.append(users.get(i).userId);
			}
		}
		// Reached when every selected user was a sample user.
		if (userIdstList.length() == 0) {
			activity.showToast(g.c(R.string.message_delete_sample_user_failed));
			callback.onResult(false, where);
			return;
		}
		ServiceLocator.userService.deleteStudents(userIdstList.toString(), new ServiceCallback<DeleteStudentMessage>() {
			@Override
			public void onFinish(DeleteStudentMessage deleteStudentMessage, Exception e) {
				onDeleteResult(deleteStudentMessage, e);
			}

			void onDeleteResult(DeleteStudentMessage deleteStudentMessage, Exception e) {
				if (ResponseChecker.check(activity, deleteStudentMessage, e)) {
					deleteMessage = deleteStudentMessage;
					// A reply that passes the check but lists students still counts as failure;
					// the caller reads the details through getDeleteMessage.
					if (deleteStudentMessage.studentMessageList != null && deleteStudentMessage.studentMessageList.size() > 0) {
						callback.onResult(false, where);
					} else {
						callback.onResult(true, where);
					}
				} else {
					callback.onResult(false, where);
				}
			}
		});
	}
	
	/**
	 * Success follows the check of this one reply. A failed user is also added to failedUsers by
	 * removeStudentFromClass.
	 */
	private void removeUserFromGroup(String groupId, final eDeleteFrom where, final SUser user, final String reason, final DeleteCallback callback) {
		removeStudentFromClass(groupId, user, reason, new ServiceCallback<ServiceResult>() {

			@Override
			public void onFinish(ServiceResult serviceResult, Exception e) {
				onRemoveResult(serviceResult, e);
			}

			void onRemoveResult(ServiceResult result, Exception e) {
				boolean ret = ResponseChecker.check(activity, result, e, null, false);
				callback.onResult(ret, where);
			}
		});
	}
	
	/**
	 * Wraps the request in a loading-dialog callback bound to the activity. It records the user's
	 * display name when the check fails, then always forwards the raw result and exception.
	 */
	public void removeStudentFromClass(String groupId, final SUser user, String reason, final ServiceCallback<ServiceResult> callback) {
		ServiceLocator.socialNoteService.removeGroupMember(groupId, user.userId, reason, new LoadingDialog.LoadingRequestCallback(activity, new ServiceCallback<ServiceResult>() {
			@Override
			public void onFinish(ServiceResult serviceResult, Exception e) {
				onRemoveResult(serviceResult, e);
			}

			void onRemoveResult(ServiceResult result, Exception e) {
				if (!ResponseChecker.check(activity, result, e)) {
					failedUsers.add(UserNameFormatter.getDisplayName(user));
				}
				callback.onFinish(result,e);
			}
		}));
	}

	/**
	 * Sends one removal at a time and starts the next request only from the previous reply, so
	 * requests never overlap. When the iterator is exhausted it reports success only if
	 * failedUsers is empty. For example, with three users where the second fails, the callback
	 * gets false after the third reply. An empty iterator reports at once.
	 */
	private void removeUsersRecursively(String groupId, final eDeleteFrom where, final Iterator iterator, final DeleteCallback callback, String reason ) {
		if (iterator.hasNext()) {
			// The iterator is raw, so each element is cast to SUser here.
			final SUser user = (SUser) iterator.next();
			ServiceLocator.socialNoteService.removeGroupMember(groupId, user.userId, reason, new LoadingDialog.LoadingRequestCallback(activity, new ServiceCallback<ServiceResult>() {

				@Override
				public void onFinish(ServiceResult serviceResult, Exception e) {
					onRemoveResult(serviceResult, e);
				}

				void onRemoveResult(ServiceResult result, Exception e) {
					if (!ResponseChecker.check(activity, result, e)) {
						failedUsers.add(UserNameFormatter.getDisplayName(user));
					}
					removeUsersRecursively(groupId, where, iterator, callback, reason);
				}
			}));
		} else {
			callback.onResult(failedUsers.isEmpty(), where);
		}
	}

	/**
	 * The first item opens the teacher picker or the student picker depending on teacherMode; the
	 * second adds a user by phone. The anchor uses the stored activity, while the pickers use the
	 * activity passed in.
	 */
	public void showMoreMenu(final BaseActivity activity, View view,final String reason,final FinishCallback callback) {
		new ActionSheet.SheetMenuBuilder().setWidth(260).setStyle(LSSheetMenu.Style.itemStyle).setAnchor(this.activity, view).addItem(g.c(teacherMode
				? R.string.button_tgllls : R.string.button_tgllxy), new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				if (teacherMode) {
					startAddUsers(activity, callback);
				} else {
					startAddStudents(activity, callback);
				}
			}
		}).addItem(g.c(R.string.button_tgsjh), new View.OnClickListener() {
			@Override
			public void onClick(View button) {
				addUserByPhone(callback);
			}
		}).show();
	}

	public void startAddStudents(final BaseActivity activity, final FinishCallback callback) {
		// True only when the group has at least one course.
		boolean isShow = groupInfo.getCourses() == null || groupInfo.getCourses().size() == 0 ? false : true;

		Intent intent=new Intent(activity, AddStudentsNewActivity.class);
		intent.putExtra("groupId",groupInfo.id);
		intent.putExtra("isShowBuyStu",isShow);

		activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
			@Override
			public void onActivityForResult(int resultCode, Intent data) {
				// Only RESULT_OK calls back; any other result leaves the callback uncalled.
				if(resultCode == Activity.RESULT_OK){
					callback.onFinish(true);
				}
			}
		});
	}

	/**
	 * Success is signalled by result code 161 rather than RESULT_OK; any other code leaves the
	 * callback uncalled.
	 */
	public void startAddUsers(final BaseActivity activity, final FinishCallback callback) {
		Intent intent = new Intent(activity, AddUsersActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("groupId", groupInfo.id);
		// The isAddTeachers extra carries a string, not a boolean.
		bundle.putString("isAddTeachers", g.c(R.string.title_xzls));
		bundle.putString("groupType", groupInfo.groupType.toString());
		intent.putExtras(bundle);
		activity.startForResult(intent, new ActivityResultHost.ActivityResultCallback() {
			@Override
			public void onActivityForResult(int resultCode, Intent data) {
				if (resultCode == 161){
					callback.onFinish(true);
				}
			}
		});
	}
	
	/**
	 * A null lookup reply, or one that is neither a success nor a not-found, reports false and
	 * shows a toast. Otherwise the add screen opens when any of these holds: no user was found,
	 * the session is an admin or owner, the found user shares the session's non-empty campus, or
	 * the found user belongs to another institution. A same-institution user from another campus,
	 * looked up by a non-admin, matches none of these, and the callback is never called.
	 */
	private void addUserByPhone(final FinishCallback callback) {
		addUserHelper.addUser(teacherMode, activity, new AddUserUtils.AddUserCallback() {
			
			@Override
			public void callback(String phone, UserInfoResponse usr, Exception e) {
				if (usr == null || (!usr.isSucess() && !usr.isNotFound())) {
					callback.onFinish(false);
					String _msg = g.c(R.string.message_can_not_add_to_class);
					ToastUtils.showToastShort(activity, _msg);
				} else if (usr.user == null || AppInitializer.userSession.isInstAdmin() || AppInitializer.userSession
						.isInstOwner() || (!TextUtils.isEmpty(usr.user.campusId) && usr.user.campusId.equals(AppInitializer
						.userSession.user.campusId)) || !AppInitializer.userSession.user.instId.equals(usr.user.instId)) {
					SInstApplicant user = new SInstApplicant();
					String formatedPhone = IntentExtras.formatPhone(phone);
					if (usr.user != null) {
						user.name = UserNameFormatter.getDisplayName(usr.user);
					} else {
						// A phone number with no account gets a name built from the campus title
						// and the formatted phone.
						user.name = AppInitializer.userSession.campusInfo.title + formatedPhone;
					}
					user.phone = phone;

					AddMemberToInstActivity.start(activity, g.c(R.string.title_tjyh), user, addUserHelper, false, teacherMode, false, new ActivityResultHost.ActivityResultCallback() {
						@Override
						public void onActivityForResult(int resultCode, Intent data) {
							switch (resultCode) {
								// RESULT_OK without data counts as failure, and result codes other
								// than the two handled leave the callback uncalled.
								case Activity.RESULT_OK: {
									if (data != null) {
										callback.onFinish(true);
									} else {
										callback.onFinish(false);
									}
								}
								break;
								case Activity.RESULT_CANCELED:
									callback.onFinish(false);
									break;
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * An empty list shows a toast and returns. One user gets a dialog set up from that user;
	 * several users get a generic dialog. Cancelling clears the list, reports false and notifies
	 * the refresher.
	 */
	public void setValidity(final List<SUser> users,final FinishCallback callback) {
		if (users.size() < 1) {
			ToastUtils.makeToast(activity, g.c(R.string.message_tst_select_user_first), Toast.LENGTH_SHORT).show();
			return;
		}
		
		UserValidityDialog validityDialog = new UserValidityDialog(activity);
		if (users.size() == 1) {
			validityDialog.initSingleUser(users.get(0), false);
		} else {
			validityDialog.initMultipleUsers(false);
		}
		
		validityDialog.setValidityCallback(new ValidityCallback() {
			
			@Override
			public void onResult(eChoice choice, eGroupRole groupRole, eValidityType validityType, String validityDate) {
				List<String> userIds = new ArrayList<String>();
				for (SUser u : users) {
					userIds.add(u.userId);
				}
				SUserTimeArgu  userArgu = new SUserTimeArgu(userIds);				
				
				// For a single user, ValidityPeriod combines the chosen type and date with the
				// user's isvalidate value and yields either an active-day count with a start or an
				// end date.
				if (userIds.size() == 1) {
					SUser user = users.get(0);
					ValidityPeriod vp = new ValidityPeriod(validityType, validityDate, user.isvalidate);
					if (vp.timeType == eTimeType.active_day) {
						userArgu.setActiveDay(vp.activeDays, vp.activeStart);
					} else {
						userArgu.setEndDate(vp.endDate);
					}
				} else {
					// Several users get the chosen date string as their end date, with no
					// conversion.
					userArgu.setEndDate(validityDate);
				}
				ServiceLocator.userAddressService.setUserTime(userArgu, new ServiceCallback<ServiceResult>() {

					@Override
					public void onFinish(ServiceResult result, Exception e) {
						onValidityResult(result, e);
					}

					void onValidityResult(ServiceResult result, Exception e) {
						// On success the selection is cleared and the page is refreshed from the
						// server.
						if (ResponseChecker.check(activity, result, e, g.c(R.string.message_tst_set_validity_date), true)) {
							users.clear();
							pageRefresher.refresh();
						}
					}
				});
				// This is called as soon as the request is sent, before the server replies, so
				// true here does not mean the dates were saved.
				callback.onFinish(true);
			}
		});
		
		validityDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				users.clear();
				callback.onFinish(false);
				pageRefresher.notifyDataChanged();
			}
		});
		
		validityDialog.show();
	}

	/**
	 * The null check lets release run more than once. failedUsers, groupInfo and teacherMode are
	 * kept.
	 */
	public void release(){
		activity = null;
		if(pageRefresher != null){
			pageRefresher.release();
			pageRefresher = null;
		}

		addUserHelper = null;
	}
}
