/*
 * Wraps each list entry in an info object, matching the reply's nesting, so callers read getInfo()
 * first. Nothing here changes the data after parsing.
 */
package com.norvovan.norvovan.mine.bean;

import java.util.List;

/**
 * An article (or post) in a collection or topic-group list; pv is its view count.
 */
public class MineArticleBean {
    private InfoBean info;

    public InfoBean getInfo() { return info; }

    public static class InfoBean {
        /**
         * Every text field is a String that stays null when the reply leaves it out.
         */
        private String id, title, summary, labelName, createTime, cover, memberPhoto, petPhoto, memberNickname, content, video;
        /**
         * type and pv are plain ints, so a missing key reads as 0 rather than null.
         */
        private int type, pv;
        /**
         * imageList stays null when the reply has no such key, so callers need to check before
         * iterating.
         */
        private List<String> imageList;

        public String getId() { return id; }

        public String getTitle() { return title; }

        public String getSummary() { return summary; }

        public String getLabelName() { return labelName; }

        public String getCreateTime() { return createTime; }

        public String getCover() { return cover; }

        public String getMemberPhoto() { return memberPhoto; }

        public String getPetPhoto() { return petPhoto; }

        public String getMemberNickname() { return memberNickname; }

        public String getContent() { return content; }

        public String getVideo() { return video; }

        public int getType() { return type; }

        public int getPv() { return pv; }

        public List<String> getImageList() { return imageList; }
    }
}
