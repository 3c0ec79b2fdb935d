/*
 * Keeps the latest value for each event name, in insertion order. Every method locks the store,
 * and snapshot returns a copy that callers can iterate without holding that lock.
 */
package com.netease.antihijack.safe.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 每个事件名下记录的值
 */
public class EventStore {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public synchronized void put(String event, Object value) {
        // Putting a name again overwrites its value but keeps its first position.
        values.put(event, value);
    }

    public synchronized boolean containsValue(Object value) {
        return values.containsValue(value);
    }

    public synchronized Map<String, Object> snapshot() {
        return new LinkedHashMap<>(values);
    }

    /**
     * @return how many values were dropped
     */
    public synchronized int clear() {
        int count = values.size();
        values.clear();
        return count;
    }
}
