/*
 * Fetches chat-room messages by id over HTTP and hands them to IMNetEaseManager. Callers queue ids
 * with addRequestId and call startRequest, which drops ids seen among the last ten and sends the
 * rest through ApiManage.getImMsg. Each response is decrypted and parsed into
 * ChatRoomMessageCustom objects, which are dispatched in one batch. Messages whose attachment has
 * a positive delay go instead to delayOperation, which waits on a pool thread and then dispatches
 * each alone. After every response, ids queued in the meantime start another request, so a new
 * request is only started once the previous one has finished.
 */
package com.evdeza.xchat_core.im.message;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.libcommon.callback.DataCallback;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.im.chat.ChatRoomMessageCustom;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.threadpool.ThreadPoolFactory;
import com.evdeza.xchat_core.threadpool.manager.ThreadTaskObject;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class HttpRequestMsgManager {

    private static HttpRequestMsgManager msgManager;

    private HttpRequestMsgManager() {
    }

    /**
     * Lazily creates the one shared instance, checking again inside the class lock, so all callers
     * share one id queue and one duplicate window.
     */
    public static HttpRequestMsgManager getInstance() {
        if (msgManager == null) {
            synchronized (HttpRequestMsgManager.class) {
                if (msgManager == null) {
                    msgManager = new HttpRequestMsgManager();
                }
            }
        }
        return msgManager;
    }

    /**
     * Ids waiting for the next request, filled by addRequestId and emptied by startRequest once it
     * has filtered them.
     */
    private ArrayList<String> mList = new ArrayList();

    /**
     * Built with setAlreadyDes(true) because each response string is decrypted with DesUtil before
     * its attach object reaches this parser.
     */
    private CustomAttachParser customAttachParser = new CustomAttachParser().setAlreadyDes(true);

    /**
     * Rolling window of recently requested ids used by isIdenticalMessage, holding at most ten
     * entries.
     */
    private LinkedList<String> mMessageList = new LinkedList<>();

    public synchronized void addRequestId(String id) {
        mList.add(id);
    }

    public synchronized void clearIds() {
        mList.clear();
    }

    /**
     * Returns true when id is already in the window; otherwise records it, so a second call with
     * the same id returns true. Empty or null ids return false and are not recorded.
     */
    public boolean isIdenticalMessage(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        boolean isIdentical = false;
        Iterator<String> stringIterator;
        stringIterator = mMessageList.iterator();
        while (stringIterator.hasNext()) {
            String s = stringIterator.next();
            if (s.equals(id)) {
                Logger.e("----消息重复---");
                isIdentical = true;
                break;
            }
        }
        // Evicts the oldest entry once ten are held, even on a match: with ten ids, a new id drops
        // the first and is appended, keeping ten, while a repeated id drops the first without
        // adding, leaving nine.
        if (mMessageList.size() >= 10) {
            mMessageList.remove(0);
        }
        if (!isIdentical) {
            mMessageList.add(id);
        }
        return isIdentical;
    }

    /**
     * Handle of the in-flight getImMsg call; while it is not disposed, startRequest returns early.
     */
    private Disposable requestMsgDisposable = null;

    private DelayHandler delayHandler = new DelayHandler();

    public void startRequest() {
        if (requestMsgDisposable != null && !requestMsgDisposable.isDisposed()) {
            Logger.i("already request im msg 上一次请求还没有结束");
            return;
        }
        if (mList.size() > 0) {
            List<String> ids = new ArrayList<>();
            // Every id passes through isIdenticalMessage, so each one is entered into the window
            // and a repeat within the same batch is dropped.
            for (String str : mList) {
                if (!isIdenticalMessage(str)) {
                    ids.add(str);
                }
            }
            // The queue is cleared before sending, so ids added while the request runs are left
            // for isAgainRequest.
            clearIds();
            if (ids.size() == 0) {
                Logger.i("api消息id重复");
                return;
            }
            requestMsgDisposable = ApiManage.getImMsg(ids, new DataCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> data) {
                    try {
                        Iterator<String> it = data.iterator();
                        List<ChatRoomMessage> chatRoomMessageList = null;
                        List<ChatRoomMessageCustom> chatRoomNoAttachMessageList = null;
                        while (it.hasNext()) {
                            // Each returned string is one encrypted JSON array that may hold
                            // several messages.
                            String description = DesUtil.decrypt(it.next());
                            Logger.i("http获取的解密消息=" + description);
                            JSONArray parseArray = JSON.parseArray(description);
                            if (parseArray != null) {
                                for (int i = 0; i < parseArray.size(); i++) {
                                    ChatRoomMessageCustom message = new ChatRoomMessageCustom();
                                    JSONObject jsonObject = parseArray.getJSONObject(i);
                                    if (jsonObject.containsKey("roomId")) {
                                        message.sessionId = jsonObject.getString("roomId");
                                    }
                                    if (jsonObject.containsKey("fromAccount")) {
                                        message.setFromAccount(jsonObject.getString("fromAccount"));
                                    }
                                    if (jsonObject.containsKey("attach")) {
                                        JSON attach = jsonObject.getJSONObject("attach");
                                        message.setAttachment(customAttachParser.parse(attach.toJSONString()));
                                    }
                                    // The attachment stays null when the object has no attach key,
                                    // which sends the message to the immediate batch.
                                    CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                                    if (customAttachment != null && customAttachment.getDelayed() > 0) {
                                        if (chatRoomNoAttachMessageList == null) {
                                            chatRoomNoAttachMessageList = new ArrayList<>();
                                        }
                                        chatRoomNoAttachMessageList.add(message);
                                    } else {
                                        if (chatRoomMessageList == null) {
                                            chatRoomMessageList = new ArrayList<>();
                                        }
                                        chatRoomMessageList.add(message);
                                    }
                                }
                            }
                        }
                        // Dispatch happens only after all entries are parsed, so an exception on
                        // any entry skips the whole response, while isAgainRequest still runs.
                        if (chatRoomMessageList != null && chatRoomMessageList.size() > 0) {
                            IMNetEaseManager.get().dealHttpChatMessage(chatRoomMessageList);
                        }
                        if (chatRoomNoAttachMessageList != null && chatRoomNoAttachMessageList.size() > 0) {
                            delayOperation(chatRoomNoAttachMessageList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isAgainRequest();
                }

                @Override
                public void onFail(int code, String error) {
                    isAgainRequest();
                    Logger.e("获取消息接口失败：code=" + code + "  error=" + error);
                }
            });
        }
    }


    /**
     * 是否继续请求
     */
    private void isAgainRequest() {
        // Only ids queued after the last startRequest remain here, so this chains requests until
        // the queue stays empty.
        if (mList.size() > 0) {
            startRequest();
        }
    }

    /**
     * 按附件的延时时间延后分发消息
     */
    private void delayOperation(final List<ChatRoomMessageCustom> list) {
        if (list != null && list.size() > 0) {
            for (final ChatRoomMessageCustom msg : list) {
                // One pool task per message; Thread.sleep takes getDelayed() as milliseconds, and
                // an interrupt only logs and then dispatches at once.
                ThreadPoolFactory.getThreadPoolManager().addTask(new ThreadTaskObject() {
                    @Override
                    public void run() {
                        super.run();
                        CustomAttachment customAttachment = (CustomAttachment) msg.getAttachment();
                        if (customAttachment != null && customAttachment.getDelayed() > 0) {
                            try {
                                Logger.i("延时时间==" + customAttachment.getDelayed());
                                Thread.sleep(customAttachment.getDelayed());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Message message = Message.obtain();
                        message.obj = msg;
                        // handleMessage is called directly rather than posted to the handler, so
                        // dispatch runs on the pool thread right after the sleep.
                        delayHandler.handleMessage(message);
                    }
                });
            }
        }
    }

    private static class DelayHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // ChatRoomMessageCustom is a ChatRoomMessage, so delayed messages pass this check
                // and reach dealHttpChatMessage one per list.
                if (msg.obj instanceof ChatRoomMessage) {
                    ChatRoomMessage chatRoomMessage = (ChatRoomMessage) msg.obj;
                    List<ChatRoomMessage> datas = new ArrayList<>();
                    datas.add(chatRoomMessage);
                    IMNetEaseManager.get().dealHttpChatMessage(datas);
                }
            }
        }
    }
}
