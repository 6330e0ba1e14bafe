/*
 * Pairs two String values in a mutable bean whose toString prints scale first and info second,
 * both unquoted.
 */
package com.nortatec.app.model.back;

import com.nortatec.core.model.BaseModel;

public class OtherInfor extends BaseModel {

    private static final long serialVersionUID = 1L;
    private String info;
    private String scale;// 算法

    public String getInfo() {
        return info;
    }

    public String getScale() {
        return scale;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "OtherInfor [scale=" + scale + ", info=" + info + "]";
    }
}
