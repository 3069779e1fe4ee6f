package com.tellatra.baoswatch.bean;

/** A watch face in the dial list: its preview and the file sent to the watch. */
public class LocalDialBean {
    private int id;
    private String name;
    private String imageUrl;
    private String fileUrl;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getFileUrl() { return fileUrl; }
    public void setFileUrl(String fileUrl) { this.fileUrl = fileUrl; }
}
