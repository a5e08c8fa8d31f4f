/*
 * Mutable holder for the parameters passed to the video detail page: the position fields within
 * the list, the video list itself, and booleans that tell which screen opened it.
 */
package cn.com.elrotor.mobile.common.beans.videos;

import java.util.List;

import cn.com.elrotor.mobile.common.customview.BaseViewModel;

/**
 * 打开视频详情页的参数：所在列表的页码、序号、排序与其中的视频
 */
public class BenVideoDetailParams {
    public String page;
    public String index;
    public String order;
    public String rTime;
    public String classId;
    public String videoId;
    public List<BaseViewModel> videoList;
    public boolean isSingle;
    public boolean isFromNewsList;
    public boolean isFromPersonal;
    public boolean isFromeBenKeHome;

    // 专题视频
    public String topicId;
    public String topicTitle;

    /**
     * Only videoId and videoList have setters; the other fields are public and are assigned
     * directly.
     */
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoList(List<BaseViewModel> videoList) {
        this.videoList = videoList;
    }
}
