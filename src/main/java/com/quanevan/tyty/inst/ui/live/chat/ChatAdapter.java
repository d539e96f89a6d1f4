/*
 * Renders a list of IM chat messages into single-TextView rows for a live-class chat list. getView
 * recycles rows through a view holder and passes each message to renderMessage. renderMessage
 * checks the message and builds a prefix: a sender name for text, or a system label plus a name
 * for commands. It then appends wording for the command and colours the line. The colour depends
 * on whether the line is a command, whether the sender is the host or the optional filter user,
 * and on the class colour type. The list is only read here, by index, so its owner controls its
 * contents and order.
 */
package com.quanevan.tyty.inst.ui.live.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanevan.ilive.bean.eCmdType;
import com.quanevan.service.social.model.course.eClassColorType;
import com.quanevan.tyty.common.app.AppInitializer;
import com.quanevan.tyty.common.thirdparty.im.chat.ChatMessage;
import com.quanevan.tyty.common.ui.HighlightText;
import com.quanevan.tyty.common.ui.StringUtils2;
import com.quanevan.tyty.common.ui.UserNameFormatter;
import com.quanevan.tyty.common.ui.ViewUtils;
import com.quanevan.tyty.inst.R;

import java.util.LinkedList;

import solid.ren.skinlibrary.b.a_2;
import solid.ren.skinlibrary.b.g;

public class ChatAdapter extends BaseAdapter {

    public ChatAdapter getAdapter() {
        return this;
    }

    /**
     * Held by reference, not copied, so getCount and getView see whatever the owner has put in it
     * at the moment of each call.
     */
    private final LinkedList<ChatMessage> messages;
    private final Context context;
    /**
     * Chooses between two colour resources for system and default lines; only the cartoon value
     * takes the first branch, every other value the second.
     */
    private eClassColorType colorType;
    /**
     * Sender id that earns the teacher colour. It is compared with sender.getUserId() and is
     * separate from the session's own txImUserId, which drives the own-name prefixes.
     */
    private final String hostUserId;
    /**
     * Optional second id that also earns the teacher colour; the empty default switches it off,
     * because isSelfOrFilterMessage ignores empty values.
     */
    private String filterUserId = "";

    public void setFilterUserId(String userId) {
        this.filterUserId = userId;
    }

    public ChatAdapter(Context context, String hostUserId, LinkedList<ChatMessage> messages, eClassColorType colorType) {
        this.context = context;
        this.hostUserId = hostUserId;
        this.messages = messages;
        this.colorType = colorType;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are removed from the front
        // of the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatItemViewHolder holder;
        // A row is inflated only when there is none to recycle; the holder stored as its tag
        // caches the TextView, so recycled rows skip findView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_live_push_chat, null);
            holder = new ChatItemViewHolder();

            holder.contentText = ViewUtils.findView(convertView, R.id.listitem_live_push_msg_tv);
            convertView.setTag(holder);
        } else {
            holder = (ChatItemViewHolder) convertView.getTag();
        }

        ChatMessage chatMessage = messages.get(position);
        // renderMessage overwrites the recycled row's text, which is why its rejection branches
        // set empty text instead of returning without touching the view.
        renderMessage(holder, chatMessage);

        return convertView;
    }

    /**
     * 检测message是否正常：命令类型不能为空，发送者userId不能为空
     * @param message 消息message
     */
    private boolean isValidMessage(ChatMessage message) {
        // A null message also yields false. sender is dereferenced without a check, so every
        // message passed in must carry a sender object.
        if (message != null) {
            if (message.cmdType == null) return false;

            if (message.sender.getUserId() == null) {
                Log.i("ChatAdapter", "checkError: sender userId is null");
                return false;
            }

            return true;
        }

        return false;
    }

    private String getSenderName(ChatMessage chatMessage) {
        // When the sender is the logged-in IM user, the description_ni resource replaces the
        // formatted user name; the "%s" format only turns the value into a String.
        return AppInitializer.userSession.profile.txImUserId.equals(chatMessage.sender.getUserId()) ? String.format("%s", g.c(R.string.description_ni)) : String.format("%s", UserNameFormatter.format(chatMessage.sender.getUser()));
    }

    private void renderMessage(ChatItemViewHolder holder, ChatMessage chatMessage) {
        // Rejected messages blank the row, so a recycled view never keeps showing the message it
        // held before.
        if (isValidMessage(chatMessage) == false) {
            holder.contentText.setText("");
            return;
        }

        // Every command other than TEXT counts as a system line, which decides both the prefix
        // layout and the colour.
        boolean isSystemMessage = chatMessage.cmdType != eCmdType.TEXT;
        boolean isSelfOrTeacher = isSelfOrFilterMessage(chatMessage);
        String prefix;
        if (isSystemMessage) {
            String nickName = "";
            // For flowers the name shown is the receiver's, not the sender's. If A gives to B, the
            // prefix becomes the system label, ": " and B's formatted name, or description_ni when
            // B is the current user.
            if (chatMessage.cmdType == eCmdType.GIVE_FLOWERS) {
                nickName = AppInitializer.userSession.profile.txImUserId.equals(chatMessage.receiver.getUserId()) ? String.format("%s", g.c(R.string.description_ni)) : String.format("%s", UserNameFormatter.format(chatMessage.receiver.getUser()));
            } else if (chatMessage.cmdType == eCmdType.LINK_MIC_REJECT || chatMessage.cmdType == eCmdType.LINK_MIC_CLOSE || chatMessage.cmdType == eCmdType.MESSAGE_ALLOW || chatMessage.cmdType == eCmdType.MESSAGE_BAN) {
                // 这些命令的名字在下面单独拼接
            } else {
                // All remaining commands put the sender's name after the system label.
                nickName = getSenderName(chatMessage);
            }

            // For the four commands that skip the name, this leaves the label followed by ": " and
            // nothing else; their case blocks append the name themselves.
            prefix = String.format("%s: %s", g.c(R.string.description_live_message_system), nickName);
        } else {
            // Ordinary text becomes "name:" plus a one-space separator; the current user's own
            // lines use description_wo. If the formatted name is Li and the text is hi, the row
            // reads "Li: hi".
            if (AppInitializer.userSession.profile.txImUserId.equals(chatMessage.sender.getUserId())) {
                prefix = String.format("%s:%s", g.c(R.string.description_wo), getSeparator());
            } else {
                prefix = String.format("%s:%s", UserNameFormatter.format(chatMessage.sender.getUser()), getSeparator());
            }
        }
        StringBuilder sb = new StringBuilder(prefix);
        switch (chatMessage.cmdType) {
            case TEXT:
                sb.append(chatMessage.text);
                // Only the prefix is passed as the second argument of highlight here, while every
                // command case below passes the entire built string.
                holder.contentText.setText(HighlightText.highlight(sb.toString(), prefix, pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case ENTER:
                sb.append(g.c(R.string.description_jrjs));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case LEAVE:
                sb.append(g.c(R.string.description_lkjs));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case HANDS_UP:
                sb.append(g.c(R.string.description_j_shou));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case HANDS_DOWN:
                sb.append(g.c(R.string.description_qxjs));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case HANDS_ALLOW:
                sb.append(g.c(R.string.description_yyxjs));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case HANDS_BAN:
                sb.append(g.c(R.string.description_yjzjs));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case LINK_MIC_SUCCESS:
                // Without a sender user object this notice is blanked instead of being shown.
                if (chatMessage.sender.getUser() != null) {
                    sb.append(g.c(R.string.description_ksfy));
                    holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                } else {
                    holder.contentText.setText("");
                }
                break;
            case LINK_MIC_REJECT:
                // The receiver name is optional here: with no receiver user object the notice
                // still appears, only without the name.
                if (chatMessage.receiver.getUser() != null) {
                    sb.append(UserNameFormatter.format(chatMessage.receiver.getUser()));
                }
                sb.append(g.c(R.string.description_wdjsbqx));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case LINK_MIC_CLOSE:
                // Unlike LINK_MIC_REJECT, a close without a receiver user object blanks the row.
                if (chatMessage.receiver.getUser() != null) {
                    sb.append(UserNameFormatter.format(chatMessage.receiver.getUser()));
                    sb.append(g.c(R.string.description_fyyjs));
                    holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                } else {
                    holder.contentText.setText("");
                }
                break;
            case LIVE_CREATE:
                sb.append(g.c(R.string.description_kssk));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case MESSAGE_BAN:
                // With a receiver user object the line names that user; without one it names the
                // sender through getSenderName and uses a different string resource.
                if (chatMessage.receiver.getUser() != null) {
                    sb.append(UserNameFormatter.format(chatMessage.receiver.getUser()));
                    sb.append(g.c(R.string.description_ybjy));
                } else {
                    sb.append(getSenderName(chatMessage));
                    sb.append(g.c(R.string.descripiton_ykqqyjy));
                }
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case MESSAGE_ALLOW:
                // Same receiver-or-sender split as MESSAGE_BAN, with its own pair of string
                // resources.
                if (chatMessage.receiver.getUser() != null) {
                    sb.append(UserNameFormatter.format(chatMessage.receiver.getUser()));
                    sb.append(g.c(R.string.descriptin_ykyfy));
                } else {
                    sb.append(getSenderName(chatMessage));
                    sb.append(g.c(R.string.description_yqxjy));
                }
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;
            case GIVE_FLOWERS:
                sb.append(g.c(R.string.message_living_got_flowers));
                holder.contentText.setText(HighlightText.highlight(sb.toString(), sb.toString(), pickTextColor(isSystemMessage, isSelfOrTeacher)));
                break;

            default:
                // Only debug commands produce text here. The sender falls back to the raw user id
                // when no user object is loaded, so with no receiver user either the row reads
                // like "u42: , " followed by the command's toString.
                if (chatMessage.cmdType.isDebugCmd) {
                    String senderName = chatMessage.sender.getUser() == null ? chatMessage.sender.getUserId() : UserNameFormatter.format(chatMessage.sender.getUser());
                    String reName = "";
                    if (chatMessage.receiver.getUser() != null) {
                        reName = UserNameFormatter.format(chatMessage.receiver.getUser());
                    }

                    holder.contentText.setText(senderName + ": " + reName + ", " + chatMessage.cmdType);
                }
        }
    }

    /**
     * 根据消息的发送者ID，检测是否是hostUserId或filterUserId发送的消息
     * @param chatMessage IM消息
     * @return 是自己或老师的消息
     */
    private boolean isSelfOrFilterMessage(ChatMessage chatMessage) {
        // With hostUserId h1 and filterUserId s2, messages from h1 and s2 both count, and every
        // other sender does not; an empty filterUserId leaves only the host.
        return chatMessage.sender.getUserId().equals(hostUserId) || (!StringUtils2.isEmpty(filterUserId) && chatMessage.sender.getUserId().equals(filterUserId));
    }

    /**
     * System lines always take the system colour, even when the host or filter user sent them; the
     * teacher colour applies only to ordinary text.
     */
    private int pickTextColor(boolean isSystemMessage, boolean isSelfOrTeacher) {
        if (isSystemMessage) {
            return getSystemTextColor();
        } else {
            if (isSelfOrTeacher) {
                return getTeacherTextColor();
            } else {
                return getDefaultTextColor();
            }
        }
    }

    private int getSystemTextColor() {
        // Cartoon classes get ls_color_gray; every other colour type gets ls_color_lightgrey.
        if (colorType == eClassColorType.cartoon) {
            return g.a(R.color.ls_color_gray);
        } else {
            return g.a(R.color.ls_color_lightgrey);
        }
    }

    private int getDefaultTextColor() {
        // Chosen by the same colour-type rule as getSystemTextColor.
        if (colorType == eClassColorType.cartoon) {
            return g.a( R.color.ls_color_gray);
        } else {
            return g.a( R.color.ls_color_lightgrey);
        }
    }

    private int getTeacherTextColor() {
        // Independent of colorType, so teacher lines use one resource for every class style.
        return a_2.a(R.color.live_207_chat_message_text_teacher);
    }

    private String getSeparator() {
        // Placed between "name:" and the body of ordinary text lines.
        return " ";
    }


    /**
     * Kept as the row's tag so that getView can recover the TextView of a recycled row.
     */
    private final static class ChatItemViewHolder {
        TextView contentText;
    }

}
