/*
 * Groups the four home-page lists: focus images, entries, links and topics. Each getter returns
 * the held list as is, or null if it was never set.
 */
package com.dravevel.android.quanyu.entity;

import java.util.List;

/**
 * 首页数据
 */
public class IndexEntity {
    private List<FocusEntity> focus;
    private List<ApplyEntity> apply;
    private List<LinkEntity> link;
    private List<TopicsEntity> topics;

    public List<FocusEntity> getFocus() {
        return focus;
    }

    public List<ApplyEntity> getApply() {
        return apply;
    }

    public List<LinkEntity> getLink() {
        return link;
    }

    public List<TopicsEntity> getTopics() {
        return topics;
    }
}
