package com.raldator.memo.bean;

/**
 * Element type of MemoNotifyContentDataBean's list; nothing reads or fills it.
 */
public class MemoNotifyContentData {
}
