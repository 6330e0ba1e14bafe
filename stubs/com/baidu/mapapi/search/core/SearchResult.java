/* Stand-in for the Baidu map SDK's SearchResult: the base of search answers, with their error code. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    /**
     * Always NO_ERROR here; the SDK's ERRORNO also has failure codes such as RESULT_NOT_FOUND.
     */
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR
    }
}
