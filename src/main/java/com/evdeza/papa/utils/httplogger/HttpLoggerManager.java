/*
 * Keeps the most recent request of each endpoint for a debug list, keyed by the url without its
 * query. Both writers go through beanOf, which moves the entry to the end of the insertion-ordered
 * map and evicts from the front. This keeps the map ordered from least to most recently touched.
 * The public methods are synchronized because beanOf and the map are not.
 */
package com.evdeza.papa.utils.httplogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 实验室页面的网络日志：按接口地址（不含查询参数）保存最近一次请求，最多保留MAX_SIZE个接口。
 * ParamsEncryptionInterceptor记下加密前的参数，HttpLogger记下响应。
 */
public class HttpLoggerManager {

    private static final int MAX_SIZE = 200;
    private static final HttpLoggerManager instance = new HttpLoggerManager();

    private final LinkedHashMap<String, HttpLoggerBean> beans = new LinkedHashMap<>();

    public static HttpLoggerManager getInstance() {
        return instance;
    }

    /**
     * The key of a url: the url without its query, so a request keeps its entry after the
     * interceptors rewrite the query.
     */
    public static String keyOf(String url) {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    private HttpLoggerBean beanOf(String url) {
        String key = keyOf(url);
        // The latest request of an endpoint moves to the end of the list.
        HttpLoggerBean bean = beans.remove(key);
        if (bean == null) {
            bean = new HttpLoggerBean(key);
        }
        beans.put(key, bean);
        // Only one entry can be added per call, so removing the single oldest keeps the map at
        // MAX_SIZE: the 201st endpoint drops the one touched longest ago.
        if (beans.size() > MAX_SIZE) {
            Iterator<String> oldest = beans.keySet().iterator();
            oldest.next();
            oldest.remove();
        }
        return bean;
    }

    public synchronized void addEncryptionParamStr(String url, String paramStr) {
        HttpLoggerBean bean = beanOf(url);
        bean.encryptionParamStr = paramStr;
        // New parameters clear the earlier response, so a stale response is never shown against
        // them.
        bean.responseContent = null;
        bean.decryptResponse = null;
    }

    public synchronized void addResponse(String url, String responseContent, String decryptResponse) {
        // A response with no prior parameters creates an entry whose parameters stay null.
        HttpLoggerBean bean = beanOf(url);
        bean.responseContent = responseContent;
        bean.decryptResponse = decryptResponse;
    }

    /**
     * Newest first.
     */
    public synchronized List<HttpLoggerBean> getListData() {
        // Returns a copy of the values, so callers may iterate while requests keep arriving,
        // though the beans inside are the live objects.
        List<HttpLoggerBean> list = new ArrayList<>(beans.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized HttpLoggerBean getKeyValue(String key) {
        // The key is normalized too, so a full url with a query finds its entry.
        return key == null ? null : beans.get(keyOf(key));
    }

    public synchronized void clearData() {
        beans.clear();
    }
}
