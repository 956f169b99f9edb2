/*
 * Copies a shared car's detail from the server model into a CarDetailEntity field by field. The
 * flag fields and the apply title and description are not carried over, and model must be
 * non-null.
 */
package com.norrevo.carsourcecompile.main.message.chat_room.modle;

import com.norrevo.carsourcecompile.main.home.vehicle_purchase.my_purchase.model.CarDetailEntity;

/**
 * Shared car detail (server) to the detail model.
 */
public class CarDetailTransfer {

    public static CarDetailEntity transferNet(ChatCarDetailNetModel model) {
        CarDetailEntity entity = new CarDetailEntity();
        entity.setTitle(model.getTitle());
        entity.setNet_price(model.getNet_price());
        entity.setMileage(model.getMileage());
        entity.setEmission_standard(model.getEmission_standard());
        entity.setDisplacement(model.getDisplacement());
        entity.setGearbox(model.getGearbox());
        entity.setLicence_date(model.getLicence_date());
        entity.setLicense_plate_city(model.getLicense_plate_city());
        entity.setDescription(model.getDescription());
        entity.setMobile(model.getMobile());
        entity.setModel_id(model.getModel_id());
        entity.setGeo_code(model.getGeo_code());
        entity.setImage(model.getImage());
        return entity;
    }
}
