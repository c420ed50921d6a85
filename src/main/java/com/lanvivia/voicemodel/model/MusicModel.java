/*
 * Stores a local track as a greenDAO entity. The id key, name, path, singer, size, duration and
 * albumId are persisted, while the playing flag lives only in memory.
 */
package com.lanvivia.voicemodel.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * 本地音乐，存于 MUSIC_MODEL 表
 */
@Entity
public class MusicModel {

    /**
     * id is a boxed Long so it can be null before insertion, which lets the database assign the
     * key.
     */
    @Id
    private Long id;
    private String name;
    private String path;
    private String singer;
    private long size;
    private int duration;
    private long albumId;
    @Transient
    private boolean playing;

    /**
     * Takes every persisted field in declaration order and leaves playing false; greenDAO builds
     * objects from rows through a constructor of this shape.
     */
    public MusicModel(Long id, String name, String path, String singer, long size, int duration, long albumId) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.singer = singer;
        this.size = size;
        this.duration = duration;
        this.albumId = albumId;
    }

    /**
     * Lets an object be created empty and filled through setters before it is inserted.
     */
    public MusicModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
