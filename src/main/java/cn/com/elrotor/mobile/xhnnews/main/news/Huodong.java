/*
 * Public-field holder for the news home activity entry. The floating icon is drawn only when small
 * is non-null.
 */
package cn.com.elrotor.mobile.xhnnews.main.news;

import cn.com.elrotor.mobile.common.customview.Router;

/**
 * 新闻首页的活动入口
 */
public class Huodong {
    // 浮在列表上的小图标
    public Small small;

    public static class Small {
        public String id;
        public String pic;
        public String url;
        public Router router;
    }
}
