/*
 * Keeps one process-wide list of notification content entries behind a static holder; setInstance
 * replaces the holder with a new one wrapping the given list, and getInstance returns null until
 * setInstance has run.
 */
package com.raldator.memo.bean;

import java.util.List;

public class MemoNotifyContentDataBean {
    public static MemoNotifyContentDataBean instance;
    public List<MemoNotifyContentData> memoNotifyContentDataList;

    public static MemoNotifyContentDataBean getInstance() {
        return instance;
    }

    public static void setInstance(List<MemoNotifyContentData> notifyContentDataList) {
        instance = new MemoNotifyContentDataBean();
        instance.setNotifyContentDataList(notifyContentDataList);
    }

    public List<MemoNotifyContentData> getNotifyContentDataList() {
        return memoNotifyContentDataList;
    }

    public void setNotifyContentDataList(List<MemoNotifyContentData> notifyContentDataList) {
        this.memoNotifyContentDataList = notifyContentDataList;
    }
}
