/*
 * Carries a call's outcome as a code, message and string payload; isSuccess is true only for code
 * 0.
 */
package com.beltanex.sdk.result;

/**
 * 封装返回结果的vo类
 */
public final class CommonResult {

    /**
     * Defaults to -1, so an instance made with the no-arg constructor reports failure from
     * isSuccess until a code is assigned.
     */
    public int resultCode = -1;
    public String resultMsg;
    public String result;

    public CommonResult() {
    }

    public CommonResult(int resultCode, String resultMsg, String result) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.result = result;
    }


    public final boolean isSuccess() {
        return this.resultCode == 0;
    }


    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder()
                .append("CommonResultVO[resultCode:").append(this.resultCode).append(",")
                .append("resultMsg:").append(this.resultMsg).append(",")
                .append("result:").append(this.result).append("]");
        return sb.toString();
    }
}
