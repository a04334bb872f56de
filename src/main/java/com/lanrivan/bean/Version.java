/*
 * Holds version details in public fields that are read and written directly. The SerializedName
 * annotations pin the Gson keys for vercode, description, file_url and update_type, while version,
 * time and size follow Gson's field naming.
 */
package com.lanrivan.bean;

import com.google.gson.annotations.SerializedName;

public class Version {
    @SerializedName("vercode")
    public String vercode;
    public String version;
    @SerializedName("description")
    public String description;
    @SerializedName("file_url")
    public String file_url;
    public String time;
    @SerializedName("update_type")
    public int update_type;
    public String size;

    @Override
    public String toString() {
        return "Version{" +
                "vercode='" + vercode + '\'' +
                ", version='" + version + '\'' +
                ", description='" + description + '\'' +
                ", file_url='" + file_url + '\'' +
                ", time='" + time + '\'' +
                ", update_type=" + update_type +
                ", size='" + size + '\'' +
                '}';
    }
}
