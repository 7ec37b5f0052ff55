/*
 * Upload grant response: the status pair plus DataDTO with upload and image URLs, a token, a
 * platform, busCode and busMsg, and the request header values nested in HeadersDTO.
 */
package com.melratec.mate.network.newentity;

import com.google.gson.annotations.SerializedName;

public class SignatureEntity {

    public DataDTO data;
    public String reCode;
    public String reMsg;
    public static class DataDTO {

        public HeadersDTO headers;
        public String busMsg;
        public String busCode;
        public String imgUrl;
        public String platform;
        public String uploadUrl;
        public String token;
        public static class HeadersDTO {
            /**
             * Maps the JSON keys "Content-Type" and "Host" onto these fields, because those keys
             * are not valid Java field names.
             */
            @SerializedName("Content-Type")
            public String contentType;
            @SerializedName("Host")
            public String host;
        }
    }
}
