/*
 * A store of CacheEntry objects keyed by string, with lookup, insert and reset.
 */
package com.talratra.engine.volley;

/**
 * 缓存机制
 */
public interface Cache {
    /**
     * 通过缓存密钥检索响应。
     */
    CacheEntry get(String key);

    /**
     * 添加缓存密钥。
     */
    void put(String key, CacheEntry entry);

    void reset();
	
}
