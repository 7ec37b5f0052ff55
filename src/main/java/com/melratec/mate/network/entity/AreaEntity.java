/*
 * Flat model with no reCode/reMsg envelope: an int ret, int start and end, country-to-district
 * strings, isp, type and desc.
 */
package com.melratec.mate.network.entity;

public class AreaEntity {

    public int ret;
    public int start;
    public int end;
    public String country;
    public String province;
    public String city;
    public String district;
    public String isp;
    public String type;
    public String desc;
}
