/*
 * Carries a picked car's id, description and picture address from the picker to the chat.
 * modelToStringList turns each car into its own Gson JSON string for an Intent's string list
 * extra. stringToModelList parses each string back, keeping the order, and an empty list gives an
 * empty list.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.extend_menu.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A car picked to send in a chat. The pickers send the cars as strings (modelToStringList);
 * stringToModelList reads them back.
 */
public class MessageCarInfoEntity {

    /**
     * Gson uses these field names as JSON keys, so renaming one stops strings written before from
     * reading back into it.
     */
    private String carId;
    private String desc;
    private String imagePath;

    public MessageCarInfoEntity(String carId, String desc, String imagePath) {
        this.carId = carId;
        this.desc = desc;
        this.imagePath = imagePath;
    }

    public String getCarId() {
        return carId;
    }

    public String getDesc() {
        return desc;
    }

    public String getImagePath() {
        return imagePath;
    }

    public static ArrayList<String> modelToStringList(List<MessageCarInfoEntity> list) {
        Gson gson = new Gson();
        ArrayList<String> strings = new ArrayList<String>();
        for (MessageCarInfoEntity entity : list) {
            strings.add(gson.toJson(entity));
        }
        return strings;
    }

    public static List<MessageCarInfoEntity> stringToModelList(List<String> list) {
        Gson gson = new Gson();
        List<MessageCarInfoEntity> entities = new ArrayList<MessageCarInfoEntity>();
        for (String string : list) {
            entities.add(gson.fromJson(string, MessageCarInfoEntity.class));
        }
        return entities;
    }
}
