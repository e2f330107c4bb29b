/*
 * Maps a process id to its BankCardGroup; all access goes through synchronized static methods,
 * because SparseArray itself is not thread-safe.
 */
package com.zenbevio.secure.util;

import android.util.SparseArray;

import com.zenbevio.secure.model.BankCardGroup;

/**
 * The payment in progress of each calling process (by pid).
 */
public class SessionRegistry {
    private static final SparseArray<BankCardGroup> sessions = new SparseArray<BankCardGroup>();

    /**
     * This returns null for a pid with no payment in progress.
     */
    public static synchronized BankCardGroup get(int pid) {
        return sessions.get(pid);
    }

    public static synchronized void put(int pid, BankCardGroup group) {
        sessions.put(pid, group);
    }

    public static synchronized void remove(int pid) {
        sessions.remove(pid);
    }
}
