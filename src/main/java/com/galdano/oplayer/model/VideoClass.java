/*
 * Serializable user-made video category with an id, a name and a creation time; queryClasses
 * builds one for each LOCAL_VIDEO_CLASS_TABLE row.
 */
package com.galdano.oplayer.model;

import java.io.Serializable;

public class VideoClass implements Serializable {

    String id;
    String name;
    long createTime;

    public VideoClass() {

    }

    /**
     * queryClasses uses this constructor with a null id for the 'all' entry.
     */
    public VideoClass(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
