package com.norrevo.carsourcecompile.main.message.model;

/**
 * A system notice of the message list, or a day row (type 0) put before the notices of a day.
 * data is the JSON text of the notice's target (car_id, mobile or vin).
 */
public class MessageEntity {

    private int type;
    private String push_time;
    private String desc;
    private String linker;
    private String msg_id;
    private String push_type;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public String getDesc() {
        return desc;
    }

    public String getLinker() {
        return linker;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getPush_type() {
        return push_type;
    }

    public String getData() {
        return data;
    }
}
