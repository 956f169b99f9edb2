package com.norrevo.carsourcecompile.recevier.model;

/**
 * An opened push: its type and the id of its notice.
 */
public class PushModel {

    private int pushType;
    private String msg_id;

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }
}
