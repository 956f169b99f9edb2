/*
 * Read-only holder for one check report: report id, photo URLs, car facts, per-area check tallies,
 * a person's name and image, a level and a comment. It has only getters, so its fields are filled
 * from outside, and every value except images is a String, so counts and dates must be parsed
 * before any comparison or arithmetic.
 */
package com.norrevo.carsourcecompile.main.personal_center.my_apply.check_report.Model;

import java.util.ArrayList;

/**
 * The data of /detect/v1/get_detect_info.
 */
public class CheckReportEntity {

    private String detect_id;
    /**
     * Declared as ArrayList rather than List, so it can be handed directly to APIs that require an
     * ArrayList, such as Intent.putStringArrayListExtra.
     */
    private ArrayList<String> images;
    private String title_name;
    private String car_city;
    private String gear_box;
    private String licence_date;
    private String emission_standard;
    /**
     * Mileage, displacement and licence_date keep the raw text received; no unit or format is
     * fixed in this class.
     */
    private String mileage;
    private String displacement;
    private String rate_no;
    /**
     * Eight areas follow in pairs, each a problem count then a count: accident, profile, engine,
     * cockpit, launch, road_test, chassis and component; both halves are strings, and nothing here
     * relates one to the other.
     */
    private String accident_problem_count;
    private String accident_count;
    private String profile_problem_count;
    private String profile_count;
    private String engine_problem_count;
    private String engine_count;
    private String cockpit_problem_count;
    private String cockpit_count;
    private String launch_problem_count;
    private String launch_count;
    private String road_test_problem_count;
    private String road_test_count;
    private String chassis_problem_count;
    private String chassis_count;
    private String component_problem_count;
    private String component_count;
    private String head_image;
    private String user_name;
    /**
     * detect_level and comment are free strings; no set of allowed levels is defined here.
     */
    private String detect_level;
    private String comment;

    public String getDetect_id() {
        return detect_id;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getTitle_name() {
        return title_name;
    }

    public String getCar_city() {
        return car_city;
    }

    public String getGear_box() {
        return gear_box;
    }

    public String getLicence_date() {
        return licence_date;
    }

    public String getEmission_standard() {
        return emission_standard;
    }

    public String getMileage() {
        return mileage;
    }

    public String getDisplacement() {
        return displacement;
    }

    public String getRate_no() {
        return rate_no;
    }

    public String getAccident_problem_count() {
        return accident_problem_count;
    }

    public String getAccident_count() {
        return accident_count;
    }

    public String getProfile_problem_count() {
        return profile_problem_count;
    }

    public String getProfile_count() {
        return profile_count;
    }

    public String getEngine_problem_count() {
        return engine_problem_count;
    }

    public String getEngine_count() {
        return engine_count;
    }

    public String getCockpit_problem_count() {
        return cockpit_problem_count;
    }

    public String getCockpit_count() {
        return cockpit_count;
    }

    public String getLaunch_problem_count() {
        return launch_problem_count;
    }

    public String getLaunch_count() {
        return launch_count;
    }

    public String getRoad_test_problem_count() {
        return road_test_problem_count;
    }

    public String getRoad_test_count() {
        return road_test_count;
    }

    public String getChassis_problem_count() {
        return chassis_problem_count;
    }

    public String getChassis_count() {
        return chassis_count;
    }

    public String getComponent_problem_count() {
        return component_problem_count;
    }

    public String getComponent_count() {
        return component_count;
    }

    public String getHead_image() {
        return head_image;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getDetect_level() {
        return detect_level;
    }

    public String getComment() {
        return comment;
    }
}
