/*
 * A plain bean of contact fields plus three selection flags, with a pair of static helpers that
 * turn a list into one Gson JSON string per contact and back. Gson reads and writes the fields
 * directly, so every non-transient field travels. That includes first_letter and friend_name_py,
 * which have setters but no getters here, and the three flags.
 */
package com.norrevo.carsourcecompile.main.address_list.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact row, built from a NetContactEntyty (the bind model) or by hand.
 * modelToStings/stringToModel carry contacts through an Intent as JSON strings (without the
 * bind model).
 */
public class ContactEntity {

    private String first_letter;
    private String friend_mobile;
    private String name;
    private String picUrl;
    private String relation;
    /**
     * transient makes Gson skip this field both ways, so it may hold any object; after
     * stringToModel it is null.
     */
    private transient Object bindModel;
    private String friend_name_py;
    private String mutual_friend_desc;
    private String friend_shop_name;
    private String friend_shop_image;
    /**
     * plcae is the field name Gson writes and reads, so renaming it changes the JSON key.
     */
    private String plcae;
    private String sell_car;
    private String chatId;
    /**
     * The flags default to false, so JSON without them yields unselected contacts.
     */
    private boolean isDefaultSelected;
    private boolean isChecked;
    private boolean isSelected;

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public String getFriend_mobile() {
        return friend_mobile;
    }

    public void setFriend_mobile(String friend_mobile) {
        this.friend_mobile = friend_mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public Object getBindModel() {
        return bindModel;
    }

    public void setBindModel(Object bindModel) {
        this.bindModel = bindModel;
    }

    public void setFriend_name_py(String friend_name_py) {
        this.friend_name_py = friend_name_py;
    }

    public String getMutual_friend_desc() {
        return mutual_friend_desc;
    }

    public void setMutual_friend_desc(String mutual_friend_desc) {
        this.mutual_friend_desc = mutual_friend_desc;
    }

    public String getFriend_shop_name() {
        return friend_shop_name;
    }

    public void setFriend_shop_name(String friend_shop_name) {
        this.friend_shop_name = friend_shop_name;
    }

    public String getFriend_shop_image() {
        return friend_shop_image;
    }

    public void setFriend_shop_image(String friend_shop_image) {
        this.friend_shop_image = friend_shop_image;
    }

    public String getPlcae() {
        return plcae;
    }

    public void setPlcae(String plcae) {
        this.plcae = plcae;
    }

    public String getSell_car() {
        return sell_car;
    }

    public void setSell_car(String sell_car) {
        this.sell_car = sell_car;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public boolean isDefaultSelected() {
        return isDefaultSelected;
    }

    public void setIsDefaultSelected(boolean isDefaultSelected) {
        this.isDefaultSelected = isDefaultSelected;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Produces one JSON object per contact, in list order, in a new ArrayList of String, the type
     * an Intent carries as a string list extra; a null list throws.
     */
    public static ArrayList<String> modelToStings(List<ContactEntity> list) {
        Gson gson = new Gson();
        ArrayList<String> strings = new ArrayList<String>();
        for (ContactEntity entity : list) {
            strings.add(gson.toJson(entity));
        }
        return strings;
    }

    /**
     * The inverse of modelToStings: it parses each string in order into a new ContactEntity,
     * keeping positions aligned with the input, and returns a new list.
     */
    public static List<ContactEntity> stringToModel(List<String> list) {
        Gson gson = new Gson();
        List<ContactEntity> entities = new ArrayList<ContactEntity>();
        for (String string : list) {
            entities.add(gson.fromJson(string, ContactEntity.class));
        }
        return entities;
    }
}
